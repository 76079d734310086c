/*
 * Holds one suggest config in final fields that are filled only through Builder. Each required
 * setter clears one bit in initBits, and the list adders collect elements into ImmutableList
 * builders. build() refuses to construct an instance while any required bit is still set. The
 * constructor freezes the lists, so every accessor returns the same unmodifiable value. equals,
 * hashCode and toString cover all ten attributes, so two instances built with the same values
 * compare equal and hash alike.
 */
package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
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

/**
 * Immutable implementation of {@link CommercialConfigResponse.Suggest}, with the builder names
 * that GsonAdaptersCommercialConfigResponse calls.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableSuggest.builder()}.
 */
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableSuggest implements CommercialConfigResponse.Suggest {
    private final int layout;
    /**
     * The String fields are never null: the setters reject null, and build() requires each of
     * them.
     */
    private final String word_cloud_url_template;
    private final int brand_direct;
    private final int brand_position;
    private final String url_template;
    private final String search_provider;
    private final ImmutableList<String> package_name_list;
    private final ImmutableList<String> action_type;
    private final ImmutableList<Integer> input_type_list;
    /**
     * Absent unless setSugConf was called.
     */
    private final Optional<Integer> sug_conf;

    /**
     * Called only from Builder.build after the required-bit check, so the Strings are non-null
     * here. Building each list builder takes a snapshot, so later adds on the same Builder don't
     * change this instance.
     */
    private ImmutableSuggest(Builder builder) {
        this.layout = builder.layout;
        this.word_cloud_url_template = builder.word_cloud_url_template;
        this.brand_direct = builder.brand_direct;
        this.brand_position = builder.brand_position;
        this.url_template = builder.url_template;
        this.search_provider = builder.search_provider;
        this.package_name_list = builder.package_name_list.build();
        this.action_type = builder.action_type.build();
        this.input_type_list = builder.input_type_list.build();
        this.sug_conf = builder.sug_conf;
    }

    @Override
    public int layout() {
        return layout;
    }

    @Override
    public String word_cloud_url_template() {
        return word_cloud_url_template;
    }

    @Override
    public int brand_direct() {
        return brand_direct;
    }

    @Override
    public int brand_position() {
        return brand_position;
    }

    @Override
    public String url_template() {
        return url_template;
    }

    @Override
    public String search_provider() {
        return search_provider;
    }

    /**
     * Returns the narrower ImmutableList type, so callers can rely on the list being unmodifiable.
     */
    @Override
    public ImmutableList<String> package_name_list() {
        return package_name_list;
    }

    @Override
    public ImmutableList<String> action_type() {
        return action_type;
    }

    @Override
    public ImmutableList<Integer> input_type_list() {
        return input_type_list;
    }

    @Override
    public Optional<Integer> sug_conf() {
        return sug_conf;
    }

    /**
     * This instance is equal to all instances of {@code ImmutableSuggest} that have equal attribute values.
     */
    @Override
    public boolean equals(@Nullable Object another) {
        // The identity check skips comparing every field when both references are the same object.
        if (this == another) return true;
        return another instanceof ImmutableSuggest
                && equalTo((ImmutableSuggest) another);
    }

    private boolean equalTo(ImmutableSuggest another) {
        // Calls equals on the Strings without null checks, which relies on build() having required
        // them; Optional and ImmutableList compare by content.
        return layout == another.layout
                && word_cloud_url_template.equals(another.word_cloud_url_template)
                && brand_direct == another.brand_direct
                && brand_position == another.brand_position
                && url_template.equals(another.url_template)
                && search_provider.equals(another.search_provider)
                && package_name_list.equals(another.package_name_list)
                && action_type.equals(another.action_type)
                && input_type_list.equals(another.input_type_list)
                && sug_conf.equals(another.sug_conf);
    }

    @Override
    public int hashCode() {
        // A djb2-style hash: each step computes h*33 + field as h + (h << 5), and overflow wraps
        // as int arithmetic does. Example: with layout 3 the first step gives 5381 + 172192 + 3 =
        // 177576.
        int h = 5381;
        h += (h << 5) + layout;
        h += (h << 5) + word_cloud_url_template.hashCode();
        h += (h << 5) + brand_direct;
        h += (h << 5) + brand_position;
        h += (h << 5) + url_template.hashCode();
        h += (h << 5) + search_provider.hashCode();
        h += (h << 5) + package_name_list.hashCode();
        h += (h << 5) + action_type.hashCode();
        h += (h << 5) + input_type_list.hashCode();
        h += (h << 5) + sug_conf.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // omitNullValues leaves sug_conf out of the text when it is absent, because orNull turns
        // it into null.
        return MoreObjects.toStringHelper("Suggest")
                .omitNullValues().add("layout", layout)
                .add("word_cloud_url_template", word_cloud_url_template)
                .add("brand_direct", brand_direct)
                .add("brand_position", brand_position)
                .add("url_template", url_template)
                .add("search_provider", search_provider)
                .add("package_name_list", package_name_list)
                .add("action_type", action_type)
                .add("input_type_list", input_type_list)
                .add("sug_conf", sug_conf.orNull())
                .toString();
    }

    /**
     * Every call returns a fresh Builder with all six required bits set and empty lists.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableSuggest ImmutableSuggest}. layout,
     * word_cloud_url_template, brand_direct, brand_position, url_template and search_provider are
     * required.
     */
    @NotThreadSafe
    public static final class Builder {
        /**
         * One bit per required attribute; bits 0x1 through 0x20 together make the starting mask
         * 0x3f.
         */
        private static final long INIT_BIT_LAYOUT = 0x1L;
        private static final long INIT_BIT_WORD_CLOUD_URL_TEMPLATE = 0x2L;
        private static final long INIT_BIT_BRAND_DIRECT = 0x4L;
        private static final long INIT_BIT_BRAND_POSITION = 0x8L;
        private static final long INIT_BIT_URL_TEMPLATE = 0x10L;
        private static final long INIT_BIT_SEARCH_PROVIDER = 0x20L;

        /**
         * A required setter clears its bit, and build() succeeds only at zero. Setting a value
         * twice leaves the bit cleared, and the last value wins.
         */
        private long initBits = 0x3fL;

        private int layout;
        private @Nullable String word_cloud_url_template;
        private int brand_direct;
        private int brand_position;
        private @Nullable String url_template;
        private @Nullable String search_provider;
        /**
         * The lists start empty, so an instance built without any adds has empty lists, never
         * null.
         */
        private ImmutableList.Builder<String> package_name_list = ImmutableList.builder();
        private ImmutableList.Builder<String> action_type = ImmutableList.builder();
        private ImmutableList.Builder<Integer> input_type_list = ImmutableList.builder();
        private Optional<Integer> sug_conf = Optional.absent();

        private Builder() {
        }

        @CanIgnoreReturnValue
        public final Builder setLayout(int layout) {
            this.layout = layout;
            initBits &= ~INIT_BIT_LAYOUT;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setWordCloudUrlTemplate(String word_cloud_url_template) {
            // A null argument throws a NullPointerException naming the attribute before the bit is
            // cleared, so a failed call leaves the attribute missing.
            this.word_cloud_url_template = Preconditions.checkNotNull(word_cloud_url_template, "word_cloud_url_template");
            initBits &= ~INIT_BIT_WORD_CLOUD_URL_TEMPLATE;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setBrandDirect(int brand_direct) {
            this.brand_direct = brand_direct;
            initBits &= ~INIT_BIT_BRAND_DIRECT;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setBrandPosition(int brand_position) {
            this.brand_position = brand_position;
            initBits &= ~INIT_BIT_BRAND_POSITION;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setUrlTemplate(String url_template) {
            this.url_template = Preconditions.checkNotNull(url_template, "url_template");
            initBits &= ~INIT_BIT_URL_TEMPLATE;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setSearchProvider(String search_provider) {
            this.search_provider = Preconditions.checkNotNull(search_provider, "search_provider");
            initBits &= ~INIT_BIT_SEARCH_PROVIDER;
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder addPackageNameList(String element) {
            // ImmutableList.Builder rejects null elements; duplicates are kept, in the order they
            // were added.
            this.package_name_list.add(element);
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder addActionType(String element) {
            this.action_type.add(element);
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder addInputTypeList(int element) {
            this.input_type_list.add(element);
            return this;
        }

        @CanIgnoreReturnValue
        public final Builder setSugConf(int sug_conf) {
            // Each call replaces the earlier value; there is no way back to absent on this
            // Builder.
            this.sug_conf = Optional.of(sug_conf);
            return this;
        }

        /**
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableSuggest build() {
            // Example: calling only setLayout and setUrlTemplate leaves 0x3f & ~0x1 & ~0x10 =
            // 0x2e. The message then lists word_cloud_url_template, brand_direct, brand_position
            // and search_provider.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableSuggest(this);
        }

        private String formatRequiredAttributesMessage() {
            // Names the missing attributes in declaration order, checking each bit on its own.
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_LAYOUT) != 0) attributes.add("layout");
            if ((initBits & INIT_BIT_WORD_CLOUD_URL_TEMPLATE) != 0) attributes.add("word_cloud_url_template");
            if ((initBits & INIT_BIT_BRAND_DIRECT) != 0) attributes.add("brand_direct");
            if ((initBits & INIT_BIT_BRAND_POSITION) != 0) attributes.add("brand_position");
            if ((initBits & INIT_BIT_URL_TEMPLATE) != 0) attributes.add("url_template");
            if ((initBits & INIT_BIT_SEARCH_PROVIDER) != 0) attributes.add("search_provider");
            return "Cannot build Suggest, some of required attributes are not set " + attributes;
        }
    }
}
