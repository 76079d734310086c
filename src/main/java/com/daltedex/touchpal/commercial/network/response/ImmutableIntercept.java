package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Ints;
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
 * Immutable implementation of {@link CommercialConfigResponse.Intercept}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableIntercept.builder()}.
 */
@Generated(from = "CommercialConfigResponse.Intercept", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableIntercept implements CommercialConfigResponse.Intercept {
    private static final long serialVersionUID = 1L;

    private final String url_template;
    private final String search_provider;
    private final Optional<String> go_conf;
    private final ImmutableList<String> package_name_list;
    private final ImmutableList<String> action_type;
    private final ImmutableList<Integer> input_type_list;

    private ImmutableIntercept(
            String url_template,
            String search_provider,
            Optional<String> go_conf,
            ImmutableList<String> package_name_list,
            ImmutableList<String> action_type,
            ImmutableList<Integer> input_type_list) {
        this.url_template = url_template;
        this.search_provider = search_provider;
        this.go_conf = go_conf;
        this.package_name_list = package_name_list;
        this.action_type = action_type;
        this.input_type_list = input_type_list;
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
     * @return The value of the {@code go_conf} attribute
     */
    @Override
    public Optional<String> go_conf() {
        return go_conf;
    }

    /**
     * @return The value of the {@code package_name_list} attribute
     */
    @Override
    public ImmutableList<String> package_name_list() {
        return package_name_list;
    }

    /**
     * @return The value of the {@code action_type} attribute
     */
    @Override
    public ImmutableList<String> action_type() {
        return action_type;
    }

    /**
     * @return The value of the {@code input_type_list} attribute
     */
    @Override
    public ImmutableList<Integer> input_type_list() {
        return input_type_list;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse.Intercept#url_template() url_template} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for url_template
     * @return A modified copy of {@code this} object
     */
    public final ImmutableIntercept withUrl_template(String value) {
        if (this.url_template.equals(value)) return this;
        String newValue = Preconditions.checkNotNull(value, "url_template");
        return new ImmutableIntercept(newValue, this.search_provider, this.go_conf, this.package_name_list, this.action_type, this.input_type_list);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse.Intercept#search_provider() search_provider} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for search_provider
     * @return A modified copy of {@code this} object
     */
    public final ImmutableIntercept withSearch_provider(String value) {
        if (this.search_provider.equals(value)) return this;
        String newValue = Preconditions.checkNotNull(value, "search_provider");
        return new ImmutableIntercept(this.url_template, newValue, this.go_conf, this.package_name_list, this.action_type, this.input_type_list);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link CommercialConfigResponse.Intercept#go_conf() go_conf} attribute.
     *
     * @param value The value for go_conf
     * @return A modified copy of {@code this} object
     */
    public final ImmutableIntercept withGo_conf(String value) {
        Optional<String> newValue = Optional.of(value);
        if (this.go_conf.equals(newValue)) return this;
        return new ImmutableIntercept(this.url_template, this.search_provider, newValue, this.package_name_list, this.action_type, this.input_type_list);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CommercialConfigResponse.Intercept#go_conf() go_conf} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for go_conf
     * @return A modified copy of {@code this} object
     */
    public final ImmutableIntercept withGo_conf(Optional<String> optional) {
        if (this.go_conf.equals(optional)) return this;
        return new ImmutableIntercept(this.url_template, this.search_provider, optional, this.package_name_list, this.action_type, this.input_type_list);
    }

    public final ImmutableIntercept withPackage_name_list(String... elements) {
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, newValue, this.action_type, this.input_type_list);
    }

    public final ImmutableIntercept withPackage_name_list(Iterable<String> elements) {
        if (this.package_name_list == elements) return this;
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, newValue, this.action_type, this.input_type_list);
    }

    public final ImmutableIntercept withAction_type(String... elements) {
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, this.package_name_list, newValue, this.input_type_list);
    }

    public final ImmutableIntercept withAction_type(Iterable<String> elements) {
        if (this.action_type == elements) return this;
        ImmutableList<String> newValue = ImmutableList.copyOf(elements);
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, this.package_name_list, newValue, this.input_type_list);
    }

    public final ImmutableIntercept withInput_type_list(int... elements) {
        ImmutableList<Integer> newValue = ImmutableList.copyOf(Ints.asList(elements));
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, this.package_name_list, this.action_type, newValue);
    }

    public final ImmutableIntercept withInput_type_list(Iterable<Integer> elements) {
        if (this.input_type_list == elements) return this;
        ImmutableList<Integer> newValue = ImmutableList.copyOf(elements);
        return new ImmutableIntercept(this.url_template, this.search_provider, this.go_conf, this.package_name_list, this.action_type, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableIntercept} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableIntercept
                && equalTo((ImmutableIntercept) another);
    }

    private boolean equalTo(ImmutableIntercept another) {
        return url_template.equals(another.url_template)
                && search_provider.equals(another.search_provider)
                && go_conf.equals(another.go_conf)
                && package_name_list.equals(another.package_name_list)
                && action_type.equals(another.action_type)
                && input_type_list.equals(another.input_type_list);
    }

    /**
     * Computes a hash code from attributes: {@code url_template}, {@code search_provider}, {@code go_conf}, {@code package_name_list}, {@code action_type}, {@code input_type_list}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + url_template.hashCode();
        h += (h << 5) + search_provider.hashCode();
        h += (h << 5) + go_conf.hashCode();
        h += (h << 5) + package_name_list.hashCode();
        h += (h << 5) + action_type.hashCode();
        h += (h << 5) + input_type_list.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code Intercept} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("Intercept")
                .omitNullValues().add("url_template", url_template)
                .add("search_provider", search_provider)
                .add("go_conf", go_conf.orNull())
                .add("package_name_list", package_name_list)
                .add("action_type", action_type)
                .add("input_type_list", input_type_list)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link CommercialConfigResponse.Intercept} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable Intercept instance
     */
    public static ImmutableIntercept copyOf(CommercialConfigResponse.Intercept instance) {
        if (instance instanceof ImmutableIntercept) {
            return (ImmutableIntercept) instance;
        }
        return ImmutableIntercept.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableIntercept ImmutableIntercept}.
     * <pre>
     * ImmutableIntercept.builder()
     *    .url_template(String) // required {@link CommercialConfigResponse.Intercept#url_template() url_template}
     *    .search_provider(String) // required {@link CommercialConfigResponse.Intercept#search_provider() search_provider}
     *    .go_conf(String) // optional {@link CommercialConfigResponse.Intercept#go_conf() go_conf}
     *    .addPackage_name_list|addAllPackage_name_list(String) // {@link CommercialConfigResponse.Intercept#package_name_list() package_name_list} elements
     *    .addAction_type|addAllAction_type(String) // {@link CommercialConfigResponse.Intercept#action_type() action_type} elements
     *    .addInput_type_list|addAllInput_type_list(int) // {@link CommercialConfigResponse.Intercept#input_type_list() input_type_list} elements
     *    .build();
     * </pre>
     *
     * @return A new ImmutableIntercept builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableIntercept ImmutableIntercept}.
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
        private Optional<String> go_conf = Optional.absent();
        private ImmutableList.Builder<String> package_name_list = ImmutableList.builder();
        private ImmutableList.Builder<String> action_type = ImmutableList.builder();
        private ImmutableList.Builder<Integer> input_type_list = ImmutableList.builder();

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Intercept} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * Collection elements and entries will be added, not replaced.
         *
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        @CanIgnoreReturnValue
        public final Builder from(CommercialConfigResponse.Intercept instance) {
            Preconditions.checkNotNull(instance, "instance");
            url_template(instance.url_template());
            search_provider(instance.search_provider());
            Optional<String> go_confOptional = instance.go_conf();
            if (go_confOptional.isPresent()) {
                go_conf(go_confOptional);
            }
            addAllPackage_name_list(instance.package_name_list());
            addAllAction_type(instance.action_type());
            addAllInput_type_list(instance.input_type_list());
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse.Intercept#url_template() url_template} attribute.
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
         * Initializes the value for the {@link CommercialConfigResponse.Intercept#search_provider() search_provider} attribute.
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
         * Initializes the optional value {@link CommercialConfigResponse.Intercept#go_conf() go_conf} to go_conf.
         *
         * @param go_conf The value for go_conf
         * @return {@code this} builder for chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder go_conf(String go_conf) {
            this.go_conf = Optional.of(go_conf);
            return this;
        }

        /**
         * Initializes the optional value {@link CommercialConfigResponse.Intercept#go_conf() go_conf} to go_conf.
         *
         * @param go_conf The value for go_conf
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder go_conf(Optional<String> go_conf) {
            this.go_conf = go_conf;
            return this;
        }

        /**
         * Adds one element to {@link CommercialConfigResponse.Intercept#package_name_list() package_name_list} list.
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
         * Adds elements to {@link CommercialConfigResponse.Intercept#package_name_list() package_name_list} list.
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
         * Sets or replaces all elements for {@link CommercialConfigResponse.Intercept#package_name_list() package_name_list} list.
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
         * Adds elements to {@link CommercialConfigResponse.Intercept#package_name_list() package_name_list} list.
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
         * Adds one element to {@link CommercialConfigResponse.Intercept#action_type() action_type} list.
         *
         * @param element A action_type element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAction_type(String element) {
            this.action_type.add(element);
            return this;
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Intercept#action_type() action_type} list.
         *
         * @param elements An array of action_type elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAction_type(String... elements) {
            this.action_type.add(elements);
            return this;
        }


        /**
         * Sets or replaces all elements for {@link CommercialConfigResponse.Intercept#action_type() action_type} list.
         *
         * @param elements An iterable of action_type elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder action_type(Iterable<String> elements) {
            this.action_type = ImmutableList.builder();
            return addAllAction_type(elements);
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Intercept#action_type() action_type} list.
         *
         * @param elements An iterable of action_type elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllAction_type(Iterable<String> elements) {
            this.action_type.addAll(elements);
            return this;
        }


        /**
         * Sets or replaces all elements for {@link CommercialConfigResponse.Intercept#input_type_list() input_type_list} list.
         *
         * @param elements An iterable of input_type_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder input_type_list(Iterable<Integer> elements) {
            this.input_type_list = ImmutableList.builder();
            return addAllInput_type_list(elements);
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Intercept#input_type_list() input_type_list} list.
         *
         * @param elements An iterable of input_type_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addAllInput_type_list(Iterable<Integer> elements) {
            this.input_type_list.addAll(elements);
            return this;
        }

        /**
         * Adds one element to {@link CommercialConfigResponse.Intercept#input_type_list() input_type_list} list.
         *
         * @param element A input_type_list element
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addInput_type_list(int element) {
            this.input_type_list.add(element);
            return this;
        }

        /**
         * Adds elements to {@link CommercialConfigResponse.Intercept#input_type_list() input_type_list} list.
         *
         * @param elements An array of input_type_list elements
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder addInput_type_list(int... elements) {
            this.input_type_list.addAll(Ints.asList(elements));
            return this;
        }


        /**
         * Builds a new {@link ImmutableIntercept ImmutableIntercept}.
         *
         * @return An immutable instance of Intercept
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableIntercept build() {
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableIntercept(url_template, search_provider, go_conf, package_name_list.build(), action_type.build(), input_type_list.build());
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_URL_TEMPLATE) != 0) attributes.add("url_template");
            if ((initBits & INIT_BIT_SEARCH_PROVIDER) != 0) attributes.add("search_provider");
            return "Cannot build Intercept, some of required attributes are not set " + attributes;
        }
    }
}
