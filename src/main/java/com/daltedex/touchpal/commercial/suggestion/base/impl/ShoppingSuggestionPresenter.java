/*
 * Shows shopping suggestions for typed text and, for blank input, a shopping activity that is
 * running today. Typed text is trimmed and sent to the shopping service, and the reply is kept
 * only while it still matches the current text. The activity comes from a preference cache within
 * FrequencyLimiter's expiry or from the server, and must pass the frequency limit. It is shown
 * only while the input is blank and the first entry's date range covers today, and showing it also
 * expands the panel. Every response shown enables ShoppingConfigManager, server stamps go to
 * ServerTimeManager, and non-zero codes become SERVER_ERROR responses.
 */
package com.daltedex.touchpal.commercial.suggestion.base.impl;

import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppConfigRequest;
import com.daltedex.touchpal.commercial.network.request.ShoppingSuggestionRequest;
import com.daltedex.touchpal.commercial.network.response.ApiResponse;
import com.daltedex.touchpal.commercial.network.response.ShoppingActivityData;
import com.daltedex.touchpal.commercial.network.response.ShoppingSuggestionData;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.config.FrequencyLimiter;
import com.daltedex.touchpal.commercial.suggestion.config.ShoppingConfigManager;
import com.daltedex.touchpal.commercial.suggestion.data.CachedSuggestion;
import com.daltedex.touchpal.commercial.suggestion.data.SuggestionMapper;
import com.daltedex.touchpal.commercial.suggestion.ui.shopping.ExpandablePanel;
import com.daltedex.touchpal.commercial.suggestion.ui.shopping.ServerTimeManager;
import com.daltedex.touchpal.commercial.suggestion.widget.SlidingPanelLayout;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.daltedex.touchpal.commercial.utils.QueryValidator;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ShoppingSuggestionPresenter implements SuggestionPresenter {

    public static final int DEFAULT_COUNT = 6;

    /**
     * Collects every query and activity subscription. Nothing here clears it, so release disposes
     * them all together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Message of the Throwable raised for a non-zero code. The onErrorReturn handlers compare
     * against it, ignoring case, to pick SERVER_ERROR over OTHER_ERROR.
     */
    private String ERROR_MESSAGE = "service_error";

    private SuggestionItem view;
    /**
     * Parses activity dates in year-month-day form. SimpleDateFormat is not thread-safe, and
     * isWithinDateRange reaches it only from loadActivity's filter, after observeOn has moved to
     * the main thread.
     */
    private final DateFormat dateFormat;

    public ShoppingSuggestionPresenter(SuggestionItem view) {
        this.view = view;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Override
    public void onQueryChanged(String newInput) {
        onQueryChanged(newInput, DEFAULT_COUNT);
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones. Stale replies are dropped
     * by the current-text check in buildSearchStream instead.
     */
    @Override
    public void onQueryChanged(String newInput, int count) {
        disposables.add(
                buildSearchStream(newInput)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            if (view == null) {
                                return;
                            }

                            // A response with null data is still shown, as a null suggestion list
                            // for newInput together with its response type, so SERVER_ERROR and
                            // OTHER_ERROR reach the view.
                            if (response != null) {
                                ShoppingConfigManager.getInstance().setEnabled(true);
                                view.showSuggestions(SuggestionMapper.fromShoppingItems(newInput,
                                        response.getData() != null
                                                ? response.getData().getSuggestions()
                                                : null));
                                view.showResponseType(response.getResponseType());
                            }
                        }, throwable -> {
                            // A failure only reports its response type; the list already on screen
                            // is left as it was.
                            if (view != null) {
                                view.showResponseType(SuggestionResponse.ResponseType.OTHER_ERROR);
                            }
                        })
        );
    }

    /**
     * Unlike the app search, input that trims to empty is still sent, as an empty query. The reply
     * is kept only if its query equals the current text exactly or after trimming both. For
     * example, current text " shoes" and a reply for "shoes" match after trimming.
     */
    private Observable<SuggestionResponse<ShoppingSuggestionData>> buildSearchStream(String newInput) {
        return Observable.just(newInput)
                .compose(upstream -> upstream.distinctUntilChanged()
                        .filter(str -> str != null)
                        .map(String::trim)
                        .debounce(400L, TimeUnit.MILLISECONDS)
                        .flatMap(newQuery -> fetchShoppingSuggestion(newQuery))
                        .filter(response -> {
                            String currentQuery = CommercialManager.getInstance().getSettings().getCurrentText();
                            String firstQuery = currentQuery == null ? "" : currentQuery.trim();
                            String secondQuery = response.query == null ? "" : response.query.trim();
                            return TextUtils.equals(currentQuery, response.query)
                                    || TextUtils.equals(firstQuery, secondQuery);
                        })
                )
                .subscribeOn(Schedulers.io());
    }

    /**
     * Records the response code whatever it is. Code 0 passes the server stamp to
     * ServerTimeManager and emits the data as NORMAL. Any other code raises ERROR_MESSAGE, which
     * is mapped to SERVER_ERROR, and every other failure becomes OTHER_ERROR. Every response,
     * errors included, carries newQuery so the current-text filter can match it.
     */
    private Observable<SuggestionResponse<ShoppingSuggestionData>> fetchShoppingSuggestion(String newQuery) {
        return NetworkServices.getInstance().getShoppingService()
                .getShoppingSuggestion(new ShoppingSuggestionRequest(newQuery))
                .subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.<ShoppingSuggestionData>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        CommonUtils.recordResponseCode(String.valueOf(response.getCode()));
                        if (response.getCode() == 0) {
                            ServerTimeManager.getInstance().update(response.getServerStamp());
                            emitter.onNext(response.getData());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable(ERROR_MESSAGE));
                        }
                    }
                }))
                .map(data -> new SuggestionResponse<>(
                        SuggestionResponse.ResponseType.NORMAL, data, newQuery))

                .onErrorReturn(throwable -> {
                    if (ERROR_MESSAGE.equalsIgnoreCase(throwable.getMessage())) {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.SERVER_ERROR, null, newQuery);
                    } else {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.OTHER_ERROR, null, newQuery);
                    }
                });
    }

    /**
     * Replies pass only while the first entry is dated for today. A passing reply enables
     * shopping, expands the panel when the view supports it and shows the entries. Replies failing
     * a filter are dropped without a word, and failures only report OTHER_ERROR.
     */
    public void loadActivity() {
        disposables.add(
                getActivityStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        // A reply that comes once the input is no longer blank is dropped, so it
                        // does not replace the newer input's suggestions.
                        .filter(response -> QueryValidator.isEmpty(CommercialManager.getInstance().getSettings().getCurrentText()))
                        .filter(response -> hasTodayActivity(response))
                        .subscribe(response -> {
                            if (view == null) {
                                return;
                            }

                            if (response != null) {
                                ShoppingConfigManager.getInstance().setEnabled(true);

                                expandPanel(view);

                                List<ShoppingActivityData.Entry> data =
                                        response.getData() != null
                                                ? response.getData().getEntries()
                                                : null;

                                view.showSuggestions(SuggestionMapper.fromShoppingActivities(data));
                                view.showResponseType(response.getResponseType());
                            }
                        }, throwable -> {
                            if (view != null) {
                                view.showResponseType(SuggestionResponse.ResponseType.OTHER_ERROR);
                            }
                        })
        );
    }

    /**
     * Only the first entry's dates are checked. A null response, null data or an empty entry list
     * counts as no activity today.
     */
    private boolean hasTodayActivity(SuggestionResponse<ShoppingActivityData> response) {

        if (response != null
                && response.getData() != null) {
            List<ShoppingActivityData.Entry> list = response.getData().getEntries();
            if (list != null && !list.isEmpty()) {
                ShoppingActivityData.Entry activity = list.get(0);
                return isWithinDateRange(activity);
            }
        }
        return false;
    }

    /**
     * Parses the entry's start and end with dateFormat and checks that today's local date lies
     * between them, both ends included. A missing or unparsable date throws, which is caught and
     * read as false; the stack trace is printed only in debug builds.
     */
    private boolean isWithinDateRange(ShoppingActivityData.Entry activity) {
        if (activity == null) {
            return false;
        }

        try {
            String startTimeStr = activity.getStartDate();
            String endTimeStr = activity.getEndDate();
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            startCal.setTime(dateFormat.parse(startTimeStr));
            endCal.setTime(dateFormat.parse(endTimeStr));
            int startYear = startCal.get(Calendar.YEAR);
            int endYear = endCal.get(Calendar.YEAR);
            int startMonth = startCal.get(Calendar.MONTH);
            int endMonth = endCal.get(Calendar.MONTH);
            int startDate = startCal.get(Calendar.DATE);
            int endDate = endCal.get(Calendar.DATE);

            Calendar current = Calendar.getInstance();
            int currentYear = current.get(Calendar.YEAR);
            int currentMonth = current.get(Calendar.MONTH);
            int currentDate = current.get(Calendar.DATE);

            // Compare whole dates so ranges spanning a month or year boundary work.
            int start = startYear * 10000 + startMonth * 100 + startDate;
            int end = endYear * 10000 + endMonth * 100 + endDate;
            // Months are zero-based. A range from month index 11 day 28 to month index 0 day 3 of
            // the following year gives start Y*10000+1128 and end (Y+1)*10000+3, so month index 0
            // day 1 of that year, (Y+1)*10000+1, falls inside. Month*100 plus a day of at most 31
            // stays below 10000, so dates in different years never collide.
            int today = currentYear * 10000 + currentMonth * 100 + currentDate;
            return today >= start && today <= end;
        } catch (Throwable e) {
            if (CommonUtils.isDebug()) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    /**
     * Only a view that is an ExpandablePanel is expanded; any other view is left as it is.
     */
    private void expandPanel(SuggestionItem item) {
        if (item instanceof ExpandablePanel) {
            ((ExpandablePanel) item).setPanelState(SlidingPanelLayout.PanelState.EXPANDED);
        }
    }

    /**
     * ShoppingConfigManager.isOpened is read once when the stream is built, and if it is false
     * nothing is emitted. Each response, whether cached or fetched, must pass
     * FrequencyLimiter.canShow and records one show here, before loadActivity's filters run.
     */
    private Observable<SuggestionResponse<ShoppingActivityData>> getActivityStream() {
        return Observable.just(ShoppingConfigManager.getInstance().isOpened())
                .filter(openable -> openable)
                .flatMap(openable -> Observable.concat(
                        cachedShoppingActivity(),
                        fetchShoppingActivity()))
                .filter(response -> FrequencyLimiter.getInstance().canShow())
                .doOnNext(response -> FrequencyLimiter.getInstance().recordShow())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the cached activity as one NORMAL response, but only when a CachedSuggestion is stored
     * under "last_request_shoppiong_activity" and its age is within the cache expiry; otherwise it
     * emits nothing. The cache holds the whole ApiResponse, so its server stamp is passed to
     * ServerTimeManager again before the data is unwrapped.
     */
    private Observable<SuggestionResponse<ShoppingActivityData>> cachedShoppingActivity() {
        Object stored = Preferences.getInstance().getObject("last_request_shoppiong_activity");

        // Observable.just rejects null, so a missing entry becomes a plain Object that fails the
        // CachedSuggestion check and ends as an empty stream.
        return Observable.just(stored == null ? new Object() : stored)
                .flatMap(object -> {
                    if (object instanceof CachedSuggestion) {
                        CachedSuggestion cached = (CachedSuggestion) object;
                        long ttl = cached.getAge(System.currentTimeMillis());
                        if (ttl <= FrequencyLimiter.getInstance().getCacheExpiry()) {
                            return Observable.just(((ApiResponse<ShoppingActivityData>) cached.getData()));
                        }
                    }
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io())
                .map(apiResponse -> {
                    ServerTimeManager.getInstance().update(apiResponse.getServerStamp());
                    return apiResponse.getData();
                })
                .flatMap(data -> Observable.<SuggestionResponse<ShoppingActivityData>>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        // The stamp stored under "last_server_default_s" becomes the current
                        // "last_server_s" while the cached activity is shown.
                        String defaultStamp = Preferences.getInstance().getString("last_server_default_s", "");
                        Preferences.getInstance().putString("last_server_s", defaultStamp);
                        emitter.onNext(new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.NORMAL, data));
                    } else {
                        emitter.onComplete();
                    }
                }))
                .onErrorReturn(throwable -> {
                    if (ERROR_MESSAGE.equalsIgnoreCase(throwable.getMessage())) {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.SERVER_ERROR, null);
                    } else {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.OTHER_ERROR, null);
                    }
                });
    }

    /**
     * Fetches the activity with an AppConfigRequest. On code 0 the whole ApiResponse is cached
     * under the key cachedShoppingActivity reads, its stamp goes to ServerTimeManager, and the
     * data is emitted as NORMAL. Any other code raises ERROR_MESSAGE, which is mapped to
     * SERVER_ERROR, and every other failure becomes OTHER_ERROR.
     */
    private Observable<SuggestionResponse<ShoppingActivityData>> fetchShoppingActivity() {
        return NetworkServices.getInstance().getShoppingService()
                .getShoppingActivity(new AppConfigRequest())
                .subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.<ShoppingActivityData>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        if (response.getCode() == 0) {
                            CachedSuggestion cachedData = new CachedSuggestion<>(response);
                            Preferences.getInstance().putObject("last_request_shoppiong_activity", cachedData);
                            ServerTimeManager.getInstance().update(response.getServerStamp());
                            emitter.onNext(response.getData());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable(ERROR_MESSAGE));
                        }
                    }
                }))
                .map(data -> new SuggestionResponse<>(SuggestionResponse.ResponseType.NORMAL, data))
                .onErrorReturn(throwable -> {
                    if (ERROR_MESSAGE.equalsIgnoreCase(throwable.getMessage())) {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.SERVER_ERROR, null);
                    } else {
                        return new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.OTHER_ERROR, null);
                    }
                });
    }

    /**
     * After dispose the composite disposes any subscription added later, so neither onQueryChanged
     * nor loadActivity shows anything afterwards.
     */
    public void release() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

}
