package com.daltedex.touchpal.commercial.network.response;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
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
 * Immutable implementation of {@link CommercialConfigResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCommercialConfigResponse.builder()}.
 */
@Generated(from = "CommercialConfigResponse", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableCommercialConfigResponse
        implements CommercialConfigResponse {
    private static final long serialVersionUID = 1L;

    private final String aite;
    private final Optional<Long> interval;
    private final Suggest suggest;
    private final Intercept intercept;
    private final Magnifier magnifier;

    private ImmutableCommercialConfigResponse(
            String aite,
            Optional<Long> interval,
            Suggest suggest,
            Intercept intercept,
            Magnifier magnifier) {
        this.aite = aite;
        this.interval = interval;
        this.suggest = suggest;
        this.intercept = intercept;
        this.magnifier = magnifier;
    }

    /**
     * @return The value of the {@code aite} attribute
     */
    @Override
    public String aite() {
        return aite;
    }

    /**
     * @return The value of the {@code interval} attribute
     */
    @Override
    public Optional<Long> interval() {
        return interval;
    }

    /**
     * @return The value of the {@code suggest} attribute
     */
    @Override
    public Suggest suggest() {
        return suggest;
    }

    /**
     * @return The value of the {@code intercept} attribute
     */
    @Override
    public Intercept intercept() {
        return intercept;
    }

    /**
     * @return The value of the {@code magnifier} attribute
     */
    @Override
    public Magnifier magnifier() {
        return magnifier;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse#aite() aite} attribute.
     * An equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for aite
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withAite(String value) {
        if (this.aite.equals(value)) {
            return this;
        }
        String newValue = Preconditions.checkNotNull(value, "aite");
        return new ImmutableCommercialConfigResponse(newValue, this.interval, this.suggest, this.intercept, this.magnifier);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link CommercialConfigResponse#interval() interval} attribute.
     *
     * @param value The value for interval
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withInterval(long value) {
        Optional<Long> newValue = Optional.of(value);
        if (this.interval.equals(newValue)) {
            return this;
        }
        return new ImmutableCommercialConfigResponse(this.aite, newValue, this.suggest, this.intercept, this.magnifier);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link CommercialConfigResponse#interval() interval} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for interval
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withInterval(Optional<Long> optional) {
        if (this.interval.equals(optional)) {
            return this;
        }
        return new ImmutableCommercialConfigResponse(this.aite, optional, this.suggest, this.intercept, this.magnifier);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse#suggest() suggest} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for suggest
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withSuggest(Suggest value) {
        if (this.suggest == value) {
            return this;
        }
        Suggest newValue = Preconditions.checkNotNull(value, "suggest");
        return new ImmutableCommercialConfigResponse(this.aite, this.interval, newValue, this.intercept, this.magnifier);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse#intercept() intercept} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for intercept
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withIntercept(Intercept value) {
        if (this.intercept == value) {
            return this;
        }
        Intercept newValue = Preconditions.checkNotNull(value, "intercept");
        return new ImmutableCommercialConfigResponse(this.aite, this.interval, this.suggest, newValue, this.magnifier);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CommercialConfigResponse#magnifier() magnifier} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for magnifier
     * @return A modified copy of {@code this} object
     */
    public final ImmutableCommercialConfigResponse withMagnifier(Magnifier value) {
        if (this.magnifier == value) {
            return this;
        }
        Magnifier newValue = Preconditions.checkNotNull(value, "magnifier");
        return new ImmutableCommercialConfigResponse(this.aite, this.interval, this.suggest, this.intercept, newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableCommercialConfigResponse} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof ImmutableCommercialConfigResponse
                && equalTo((ImmutableCommercialConfigResponse) another);
    }

    private boolean equalTo(ImmutableCommercialConfigResponse another) {
        return aite.equals(another.aite)
                && interval.equals(another.interval)
                && suggest.equals(another.suggest)
                && intercept.equals(another.intercept)
                && magnifier.equals(another.magnifier);
    }

    /**
     * Computes a hash code from attributes: {@code aite}, {@code interval}, {@code suggest}, {@code intercept}, {@code magnifier}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + aite.hashCode();
        h += (h << 5) + interval.hashCode();
        h += (h << 5) + suggest.hashCode();
        h += (h << 5) + intercept.hashCode();
        h += (h << 5) + magnifier.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code CommercialConfigResponse} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper("CommercialConfigResponse")
                .omitNullValues().add("aite", aite)
                .add("interval", interval.orNull())
                .add("suggest", suggest)
                .add("intercept", intercept)
                .add("magnifier", magnifier)
                .toString();
    }

    /**
     * Creates an immutable copy of a {@link CommercialConfigResponse} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable CommercialConfigResponse instance
     */
    public static ImmutableCommercialConfigResponse copyOf(CommercialConfigResponse instance) {
        if (instance instanceof ImmutableCommercialConfigResponse) {
            return (ImmutableCommercialConfigResponse) instance;
        }
        return ImmutableCommercialConfigResponse.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableCommercialConfigResponse ImmutableCommercialConfigResponse}.
     * <pre>
     * ImmutableCommercialConfigResponse.builder()
     *    .aite(String) // required {@link CommercialConfigResponse#aite() aite}
     *    .interval(long) // optional {@link CommercialConfigResponse#interval() interval}
     *    .suggest(com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse.Suggest) // required {@link CommercialConfigResponse#suggest() suggest}
     *    .intercept(com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse.Intercept) // required {@link CommercialConfigResponse#intercept() intercept}
     *    .magnifier(com.daltedex.touchpal.commercial.network.response.CommercialConfigResponse.Magnifier) // required {@link CommercialConfigResponse#magnifier() magnifier}
     *    .build();
     * </pre>
     *
     * @return A new ImmutableCommercialConfigResponse builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link ImmutableCommercialConfigResponse ImmutableCommercialConfigResponse}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @NotThreadSafe
    public static final class Builder {
        private static final long INIT_BIT_AITE = 0x1L;
        private static final long INIT_BIT_SUGGEST = 0x2L;
        private static final long INIT_BIT_INTERCEPT = 0x4L;
        private static final long INIT_BIT_MAGNIFIER = 0x8L;

        private long initBits = 0xfL;

        private @Nullable String aite;
        private Optional<Long> interval = Optional.absent();
        private @Nullable Suggest suggest;
        private @Nullable Intercept intercept;
        private @Nullable Magnifier magnifier;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CommercialConfigResponse} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         *
         * @param instance The instance from which to copy values
         * @return A reference to this Builder
         */
        @CanIgnoreReturnValue
        public final Builder from(CommercialConfigResponse instance) {
            Preconditions.checkNotNull(instance, "instance");
            aite(instance.aite());
            Optional<Long> intervalOptional = instance.interval();
            if (intervalOptional.isPresent()) {
                interval(intervalOptional);
            }
            suggest(instance.suggest());
            intercept(instance.intercept());
            magnifier(instance.magnifier());
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse#aite() aite} attribute.
         *
         * @param aite The value for aite
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder aite(String aite) {
            this.aite = Preconditions.checkNotNull(aite, "aite");
            initBits &= ~INIT_BIT_AITE;
            return this;
        }

        /**
         * Initializes the optional value {@link CommercialConfigResponse#interval() interval} to interval.
         *
         * @param interval The value for interval
         * @return {@code this} builder for chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder interval(long interval) {
            this.interval = Optional.of(interval);
            return this;
        }

        /**
         * Initializes the optional value {@link CommercialConfigResponse#interval() interval} to interval.
         *
         * @param interval The value for interval
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder interval(Optional<Long> interval) {
            this.interval = interval;
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse#suggest() suggest} attribute.
         *
         * @param suggest The value for suggest
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder suggest(Suggest suggest) {
            this.suggest = Preconditions.checkNotNull(suggest, "suggest");
            initBits &= ~INIT_BIT_SUGGEST;
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse#intercept() intercept} attribute.
         *
         * @param intercept The value for intercept
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder intercept(Intercept intercept) {
            this.intercept = Preconditions.checkNotNull(intercept, "intercept");
            initBits &= ~INIT_BIT_INTERCEPT;
            return this;
        }

        /**
         * Initializes the value for the {@link CommercialConfigResponse#magnifier() magnifier} attribute.
         *
         * @param magnifier The value for magnifier
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder magnifier(Magnifier magnifier) {
            this.magnifier = Preconditions.checkNotNull(magnifier, "magnifier");
            initBits &= ~INIT_BIT_MAGNIFIER;
            return this;
        }

        /**
         * Builds a new {@link ImmutableCommercialConfigResponse ImmutableCommercialConfigResponse}.
         *
         * @return An immutable instance of CommercialConfigResponse
         * @throws java.lang.IllegalStateException if any required attributes are missing
         */
        public ImmutableCommercialConfigResponse build() {
            if (this.initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            return new ImmutableCommercialConfigResponse(aite, interval, suggest, intercept, magnifier);
        }

        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_AITE) != 0) attributes.add("aite");
            if ((initBits & INIT_BIT_SUGGEST) != 0) attributes.add("suggest");
            if ((initBits & INIT_BIT_INTERCEPT) != 0) attributes.add("intercept");
            if ((initBits & INIT_BIT_MAGNIFIER) != 0) attributes.add("magnifier");
            return "Cannot build CommercialConfigResponse, some of required attributes are not set " + attributes;
        }
    }
}
