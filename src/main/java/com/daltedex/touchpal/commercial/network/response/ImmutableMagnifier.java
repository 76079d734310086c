package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CommercialConfigResponse.Magnifier}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableMagnifier.builder()}.
 */
@Generated(from = "CommercialConfigResponse.Magnifier", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableMagnifier implements CommercialConfigResponse.Magnifier {
    private static final long serialVersionUID = 1L;

    private final String url_template;
    private final String search_provider;
    private final ImmutableList<String> package_name_list;

    private ImmutableMagnifier(
            String url_template,
            String search_provider,
            ImmutableList<String> package_name_list) {
        this.url_template = url_template;
        this.search_provider = search_provider;
        this.package_name_list = package_name_list;
    }

    /**
     * @return The value of the {@code url_template} attribute
     */
    @Override
    public String url_template() {
        return url_template;
    }

    /**
     * @return The value of the {@code search_provider} attribute
     */
    @Override
    public String search_provider() {
        return search_provider;
    }

    /**
     * @return The value of the {@code package_name_list} attribute
     */
    @Override
    public ImmutableList<String> package_name_list() {
        return package_name_list;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse.Magnifier#url_template() url_template} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for url_template
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagnifier withUrl_template(String value) {
        if (this.url_template.equals(value)) return this;
        String newValue = Preconditions.checkNotNull(value, "url_template");
        return new ImmutableMagnifier(newValue, this.search_provider, this.package_name_list);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse.Magnifier#search_provider() search_provider} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for search_provider
     * @return A modified copy of {@code this} object
     */
    public final ImmutableMagnifier withSearch_provider(String value) {
        if (this.search_provider.equals(value)) return this;
        String newValue = Preconditions.checkNotNull(value, "search_provider");
        return new ImmutableMagnifier(this.url_template, newValue, this.package_name_list);
    }

    public final ImmutableMagnifier withPackage_name_list(String... elements) {
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableMagnifier(this.url_template, this.search_provider, newValue);
    }

    public final ImmutableMagnifier withPackage_name_list(Iterable<String> elements) {
        if (this.package_name_list == elements) return this;
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableMagnifier(this.url_template, this.search_provider, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableMagnifier} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableMagnifier
                && equalTo((ImmutableMagnifier) another);
    }

    private boolean equalTo(ImmutableMagnifier another) {
        return url_template.equals(another.url_template)
                && search_provider.equals(another.search_provider)
                && package_name_list.equals(another.package_name_list);
    }

    /**
     * Computes a hash code from attributes: {@code url_template}, {@code search_provider}, {@code package_name_list}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + url_template.hashCode();
        h += (h << 5) + search_provider.hashCode();
        h += (h << 5) + package_name_list.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code Magnifier} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("Magnifier")
                .omitNullValues().add("url_template", url_template)
                .add("search_provider", search_provider)
                .add("package_name_list", package_name_list)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link CommercialConfigResponse.Magnifier} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable Magnifier instance
     */
    public static ImmutableMagnifier copyOf(CommercialConfigResponse.Magnifier instance) {
        if (instance instanceof ImmutableMagnifier) {
            return (ImmutableMagnifier) instance;
        }
        return ImmutableMagnifier.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableMagnifier ImmutableMagnifier}.
     * <pre>
     * ImmutableMagnifier.builder()
     *    .url_template(String) // required {@link CommercialConfigResponse.Magnifier#url_template() url_template}
     *    .search_provider(String) // required {@link CommercialConfigResponse.Magnifier#search_provider() search_provider}
     *    .addPackage_name_list|addAllPackage_name_list(String) // {@link CommercialConfigResponse.Magnifier#package_name_list() package_name_list} elements
     *    .build();
     * </pre>
     *
     * @return A new ImmutableMagnifier builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableMagnifier ImmutableMagnifier}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_URL_TEMPLATE = 0x1L;
        private static final long INIT_BIT_SEARCH_PROVIDER = 0x2L;

        private long initBits = 0x3L;

        private @Nullable String url_template;
        private @Nullable String search_provider;
        private ImmutableList.Builder<String> package_name_list = ImmutableList.builder();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Magnifier} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Collection elements and entries will be added, not replaced.
         *
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        @CanIgnoreReturnValue
        public final Builder from(CommercialConfigResponse.Magnifier instance) {
            Preconditions.checkNotNull(instance, "instance");
            url_template(instance.url_template());
            search_provider(instance.search_provider());
            addAllPackage_name_list(instance.package_name_list());
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse.Magnifier#url_template() url_template} attribute.
         *
         * @param url_template The value for url_template
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder url_template(String url_template) {
            this.url_template = Preconditions.checkNotNull(url_template, "url_template");
            initBits &= ~INIT_BIT_URL_TEMPLATE;
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse.Magnifier#search_provider() search_provider} attribute.
         *
         * @param search_provider The value for search_provider
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder search_provider(String search_provider) {
            this.search_provider = Preconditions.checkNotNull(search_provider, "search_provider");
            initBits &= ~INIT_BIT_SEARCH_PROVIDER;
            return this;
        }

        /**
         * Adds one element to {@link CommercialConfigResponse.Magnifier#package_name_list() package_name_list} list.
         *
         * @param element A package_name_list element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addPackage_name_list(String element) {
            this.package_name_list.add(element);
            return this;
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Magnifier#package_name_list() package_name_list} list.
         *
         * @param elements An array of package_name_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addPackage_name_list(String... elements) {
            this.package_name_list.add(elements);
            return this;
        }


        /**
         * Sets or replaces all elements for {@link CommercialConfigResponse.Magnifier#package_name_list() package_name_list} list.
         *
         * @param elements An iterable of package_name_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder package_name_list(Iterable<String> elements) {
            this.package_name_list = ImmutableList.builder();
            return addAllPackage_name_list(elements);
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Magnifier#package_name_list() package_name_list} list.
         *
         * @param elements An iterable of package_name_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllPackage_name_list(Iterable<String> elements) {
            this.package_name_list.addAll(elements);
            return this;
        }


        /**
         * Builds a new {@link ImmutableMagnifier ImmutableMagnifier}.
         *
         * @return An immutable instance of Magnifier
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableMagnifier build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableMagnifier(url_template, search_provider, package_name_list.build());
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_URL_TEMPLATE) != 0) attributes.add("url_template");
            if ((initBits & INIT_BIT_SEARCH_PROVIDER) != 0) attributes.add("search_provider");
            return "Cannot build Magnifier, some of required attributes are not set " + attributes;
        }
    }
}
