/*
 * Turns the text in the input box into app suggestions for a view. Non-blank input is sent to the
 * app suggestion service. Blank input shows a default list, read from a time-limited preference
 * cache or fetched with an empty query, and handed out five items per page. Both paths run on the
 * io scheduler and deliver on the main thread. Each page is cut from a JSON deep copy of the
 * default list and has installed apps removed. The fields pageIndex and retryCount carry the
 * paging position between calls, so showNextPage moves it and a fresh server default resets it.
 */
package com.daltedex.touchpal.commercial.suggestion.base.impl;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.daltedex.touchpal.commercial.core.CommercialManager;
import com.daltedex.touchpal.commercial.network.NetworkServices;
import com.daltedex.touchpal.commercial.network.request.AppSuggestionRequest;
import com.daltedex.touchpal.commercial.network.response.AppSuggestionData;
import com.daltedex.touchpal.commercial.network.response.SuggestionResponse;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionItem;
import com.daltedex.touchpal.commercial.suggestion.base.SuggestionPresenter;
import com.daltedex.touchpal.commercial.suggestion.config.FrequencyLimiter;
import com.daltedex.touchpal.commercial.suggestion.data.CachedSuggestion;
import com.daltedex.touchpal.commercial.suggestion.data.SuggestionMapper;
import com.daltedex.touchpal.commercial.suggestion.ui.app.PausableView;
import com.daltedex.touchpal.commercial.utils.CommonUtils;
import com.daltedex.touchpal.commercial.utils.Preferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppSuggestionPresenter implements SuggestionPresenter {
    private static final int DEFAULT_SUGGESTION_COUNT = 8;
    private static final int DEFAULT_PAGE_SIZE = 5;

    /**
     * Holds only the latest query's subscription, because onQueryChanged clears it before adding.
     * After release disposes it, anything added later is disposed at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Message of the Throwable raised for a non-zero response code. Each onErrorReturn compares
     * against it, ignoring case, to tell SERVER_ERROR from any other failure.
     */
    private String ERROR_MESSAGE = "service_error";

    private SuggestionItem view;
    /**
     * Page of the default list to show next. showNextPage and empty pages advance it, paginate
     * wraps it to 0 once start passes the list size, and a fresh server default resets it to 0.
     * Callers change it, and so do steps running inside the io-scheduled stream.
     */
    private int pageIndex = 0;
    /**
     * Items per page. paginate slices from pageIndex * pageSize up to (pageIndex + 1) * pageSize,
     * and nextPage allows this many empty tries in a row.
     */
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Number of empty pages nextPage has tried in a row. It persists between calls and goes back
     * to 0 on a non-empty page or a fresh server default.
     */
    private int retryCount = 0;


    public AppSuggestionPresenter(SuggestionItem view) {
        this.view = view;
    }

    @Override
    public void onQueryChanged(String newInput) {
        onQueryChanged(newInput, DEFAULT_SUGGESTION_COUNT);
    }

    @Override
    public void onQueryChanged(String newInput, int count) {

        // Null or empty input takes the paged default-list stream. Whitespace-only input is not
        // empty to TextUtils.isEmpty, so it takes the search path, where trimming empties it and
        // it is dropped without a reply.
        Observable<SuggestionResponse<AppSuggestionData>> observable = TextUtils.isEmpty(newInput) ? getSuggestionStream()
                : buildSuggestionStream(newInput);

        // The requests of the previous input are cancelled: only the newest input is shown.
        disposables.clear();
        disposables.add(
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(response -> {
                            // Results reach the view only when it implements PausableView and is
                            // not paused; a view of any other kind never receives a result from
                            // this stream.
                            return view != null && view instanceof PausableView && !((PausableView) view).isPaused();
                        })
                        .subscribe(response -> {

                            if (view == null) {
                                return;
                            }

                            // Once the current text has gone blank, shouldShow drops lists not
                            // marked isDefault, so a late search reply does not replace the
                            // default list.
                            if (!shouldShow(response)) {
                                return;
                            }

                            // A response with null data shows nothing, not even its response type.
                            if (response != null && response.getData() != null) {
                                List<AppSuggestionData.Content.Item> list = response.getData() != null
                                        && response.getData().getContent() != null
                                        ? response.getData().getContent().getItems()
                                        : null;

                                view.showSuggestions(SuggestionMapper.fromAppItems(list, response.getData().isDefault));
                                view.showResponseType(response.getResponseType());
                            }
                        }, throwable -> {
                            // Every source maps its own failures to responses, so only an
                            // exception thrown while paging or mapping gets here; it clears the
                            // list and reports OTHER_ERROR.
                            if (view != null) {
                                view.showSuggestions(null);
                                view.showResponseType(SuggestionResponse.ResponseType.OTHER_ERROR);
                            }
                        })
        );
    }

    /**
     * Null responses and null data pass. When the current text is null, empty or whitespace only,
     * a response passes only if its list is marked isDefault. For example, a search reply whose
     * isDefault is false, arriving after the box was cleared, is dropped, while paged lists, which
     * paginate marks true, pass.
     */
    private boolean shouldShow(SuggestionResponse<AppSuggestionData> response) {

        if (response == null) {
            return true;
        }

        AppSuggestionData data = response.getData();
        if (data == null) {
            return true;
        }

        String firstQuery = CommercialManager.getInstance().getSettings().getCurrentText();
        if (TextUtils.isEmpty(firstQuery) || TextUtils.isEmpty(firstQuery.trim())) {
            return data.isDefault;
        }

        return true;
    }

    /**
     * Moves one page on and re-runs the blank-input path, which cancels any pending request and is
     * again subject to FrequencyLimiter.canShow. paginate wraps back to the first page once
     * pageIndex passes the end of the list.
     */
    public void showNextPage() {
        pageIndex++;
        onQueryChanged("");
    }

    private Observable<SuggestionResponse<AppSuggestionData>> buildSuggestionStream(String newInput) {

        // Emits at most one response for the trimmed, non-empty query, with installed apps already
        // removed. The reply is kept only if its query matches the current text exactly or after
        // trimming both. For example, current text "cam " and a reply for "cam" differ raw but
        // match trimmed, so the reply is kept.
        return Observable.just(newInput)
                .compose(upstream -> upstream.distinctUntilChanged()
                        .filter(str -> str != null)
                        .map(String::trim)
                        .filter(str -> !str.isEmpty())
                        .debounce(400L, TimeUnit.MILLISECONDS)
                        .flatMap(newQuery -> fetchFromServer(newQuery))
                        .map(response -> removeInstalledApps(response))
                        .filter(response -> {
                            // The current text is read when the reply arrives, not when the
                            // request was sent, so a reply for a query the user has since changed
                            // is discarded.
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
     * Calls the app suggestion service for one query and turns the reply into a single response
     * tagged with that query. Code 0 stores the server stamp under "last_server_s" and emits the
     * data as NORMAL. Any other code is recorded through CommonUtils and raised as ERROR_MESSAGE,
     * which onErrorReturn maps to SERVER_ERROR. Every other failure becomes OTHER_ERROR, so the
     * stream never ends in an error.
     */
    private Observable<SuggestionResponse<AppSuggestionData>> fetchFromServer(String newQuery) {
        return NetworkServices.getInstance().getAppService()
                .getAppSuggestion(new AppSuggestionRequest(newQuery))
                .subscribeOn(Schedulers.io())
                .flatMap(response -> Observable.<AppSuggestionData>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        if (response.getCode() == 0) {
                            Preferences.getInstance().putString("last_server_s", response.getServerStamp());
                            emitter.onNext(response.getData());
                            emitter.onComplete();
                        } else {
                            CommonUtils.recordResponseCode(String.valueOf(response.getCode()));
                            emitter.onError(new Throwable(ERROR_MESSAGE));
                        }
                    }
                }))
                .map(data -> new SuggestionResponse<>(
                        SuggestionResponse.ResponseType.NORMAL, data, newQuery))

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
     * FrequencyLimiter.canShow is read once when the stream is built and again for each response,
     * and nothing is emitted when either check fails. Each response is cut to a page by nextPage,
     * and every response that is emitted records one show with the limiter.
     */
    private Observable<SuggestionResponse<AppSuggestionData>> getSuggestionStream() {
        return Observable.just(FrequencyLimiter.getInstance().canShow())
                .filter(openable -> openable)
                .flatMap(openable -> Observable.concat(
                        loadCachedDefault(),
                        fetchDefaultFromServer()))
                .filter(response -> FrequencyLimiter.getInstance().canShow())
                .flatMap(response -> Observable.just(nextPage(response)))
                .doOnNext(response -> {
                    // A page whose item list exists but is empty moves pageIndex on by one, so the
                    // next blank query starts a page later. A null content or item list does not
                    // move it.
                    if (response != null
                            && response.getData() != null
                            && response.getData().getContent() != null
                            && response.getData().getContent().getItems() != null
                            && response.getData().getContent().getItems().isEmpty()) {
                        pageIndex++;
                    }
                })
                .doOnNext(response -> FrequencyLimiter.getInstance().recordShow())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Looks for the next page that still has an app after installed apps are removed. Each empty
     * page advances pageIndex and counts one retry. For example, with 12 cached items and pageSize
     * 5, if every app in items 5 to 9 is installed, pageIndex goes from 1 to 2 and the next try
     * returns items 10 and 11 if either is missing. After pageSize empty tries it returns
     * OTHER_ERROR with an empty AppSuggestionData. retryCount stays at pageSize after that, so
     * later calls return the error at once until fetchDefaultFromServer resets it.
     */
    private SuggestionResponse<AppSuggestionData> nextPage(SuggestionResponse<AppSuggestionData> cachedResponse) {
        // An error response carries no data: it is passed on as is and moves no page.
        if (cachedResponse.getData() == null) {
            return cachedResponse;
        }
        while (retryCount < pageSize) {
            retryCount++;
            // Each try works on a fresh copy because paginate and removeInstalledApps change the
            // list in place. Without the copy, the cached list would shrink to one page on the
            // first pass.
            SuggestionResponse<AppSuggestionData> response = removeInstalledApps(paginate(copyResponse(cachedResponse)));
            // A hit resets the count, so the next call again gets up to pageSize tries.
            if (!isEmptyResponse(response)) {
                retryCount = 0;
                return response;
            }
            pageIndex++;
        }
        return new SuggestionResponse<>(
                SuggestionResponse.ResponseType.OTHER_ERROR, new AppSuggestionData());
    }

    // Cuts the item list down to the current page; wraps to the first page once past the end.
    private SuggestionResponse<AppSuggestionData> paginate(SuggestionResponse<AppSuggestionData> response) {

        if (isEmptyResponse(response)) {
            return response;
        }

        List<AppSuggestionData.Content.Item> list = response.getData().getContent().getItems();

        // Example with 10 items and pageSize 5: pageIndex 1 gives items 5 to 9. pageIndex 2 gives
        // start 10, which equals the size and is not past it, so the page is empty. nextPage then
        // moves to pageIndex 3, where start 15 is past 10 and wraps to items 0 to 4.
        int start = pageIndex * pageSize;
        if (start > list.size()) {
            pageIndex = 0;
            start = pageIndex * pageSize;
        }
        int end = (pageIndex + 1) * pageSize;

        // end is clipped to the list size, so a short last page works. subList is a view on the
        // copied list, so removeInstalledApps later removes items through it from that copy.
        list = list.subList(start, end > list.size() ? list.size() : end);
        response.getData().getContent().setItems(list);
        // Every paged result is marked as a default list, which is what shouldShow passes for
        // blank input.
        response.getData().isDefault = true;

        return response;
    }

    // Deep copy through a JSON round trip.
    private SuggestionResponse<AppSuggestionData> copyResponse(@NonNull SuggestionResponse<AppSuggestionData> originalResponse) {
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();

        // The TypeToken subclass keeps the full generic type, which Gson needs in order to rebuild
        // the nested data as AppSuggestionData rather than as untyped maps.
        Type type = new AppSuggestionTypeToken(this).getType();

        SuggestionResponse<AppSuggestionData> response = gson.fromJson(gson.toJson(originalResponse), type);
        // query and isDefault are set by hand from the original, so the copy carries them whatever
        // the JSON round trip does with those fields.
        response.query = originalResponse.query;
        if (response.getData() != null && originalResponse.getData() != null) {
            response.getData().isDefault = originalResponse.getData().isDefault;
        }
        return response;
    }

    /**
     * Returns true when the response has no data or isEmptyResult finds no items. nextPage and
     * paginate check it before they touch the item list.
     */
    private boolean isEmptyResponse(SuggestionResponse<AppSuggestionData> response) {

        AppSuggestionData data = response.getData();
        return data == null || isEmptyResult(data);
    }

    /**
     * Emits the cached default list as one NORMAL response, but only when a CachedSuggestion is
     * stored under "last_request_default_app_suggestion" and its age is within FrequencyLimiter's
     * cache expiry; otherwise it emits nothing. Cached lists are always marked isDefault, so
     * shouldShow lets them through for blank input.
     */
    private Observable<SuggestionResponse<AppSuggestionData>> loadCachedDefault() {
        Object stored = Preferences.getInstance().getObject("last_request_default_app_suggestion");
        // Observable.just rejects null, so a missing entry becomes a plain Object. That object
        // fails the CachedSuggestion check below and ends as an empty stream.
        return Observable.just(stored == null ? new Object() : stored)
                .flatMap(object -> {
                    if (object instanceof CachedSuggestion) {
                        CachedSuggestion cached = (CachedSuggestion) object;
                        long ttl = cached.getAge(System.currentTimeMillis());
                        if (ttl <= FrequencyLimiter.getInstance().getCacheExpiry()) {
                            return Observable.just(((AppSuggestionData) cached.getData()));
                        }
                    }
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io())
                .doOnNext(suggestions -> suggestions.isDefault = true)
                .flatMap(suggestions -> Observable.<SuggestionResponse<AppSuggestionData>>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        // The stamp saved with the last server default list, in
                        // fetchDefaultFromServer, becomes the current "last_server_s" while the
                        // cached copy of that list is shown.
                        String defaultStamp = Preferences.getInstance().getString("last_server_default_s", "");
                        Preferences.getInstance().putString("last_server_s", defaultStamp);
                        emitter.onNext(new SuggestionResponse<>(
                                SuggestionResponse.ResponseType.NORMAL, suggestions));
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
     * Requests suggestions for an empty query. Only code 0 with a non-empty item list goes on;
     * anything else completes without a response and leaves the cache and stamps untouched. A kept
     * list is marked as default and saved with its stamp for loadCachedDefault to read.
     */
    private Observable<SuggestionResponse<AppSuggestionData>> fetchDefaultFromServer() {
        return NetworkServices.getInstance().getAppService()
                .getAppSuggestion(new AppSuggestionRequest(""))
                .subscribeOn(Schedulers.io())
                .flatMap(response -> {
                    if (response.getCode() == 0) {
                        AppSuggestionData data = response.getData();
                        if (data != null && !isEmptyResult(data)) {
                            Preferences.getInstance().putString("last_server_s", response.getServerStamp());
                            Preferences.getInstance().putString("last_server_default_s", response.getServerStamp());
                            return Observable.just(data);
                        }
                    }
                    return Observable.empty();
                }).map(data -> {
                    data.isDefault = true;
                    CachedSuggestion<AppSuggestionData> cachedData = new CachedSuggestion<>(data);
                    Preferences.getInstance().putObject("last_request_default_app_suggestion", cachedData);
                    // Paging starts over at the first page of the fresh list.
                    pageIndex = 0;
                    retryCount = 0; // Reset retrying count while get default app suggestions.
                    return data;
                }).flatMap(data -> Observable.<SuggestionResponse<AppSuggestionData>>create(emitter -> {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(new SuggestionResponse<>(SuggestionResponse.ResponseType.NORMAL, data));
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(ERROR_MESSAGE));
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

    private boolean isEmptyResult(AppSuggestionData appList) {
        if (appList == null) {
            return true;
        }
        AppSuggestionData.Content content = appList.getContent();
        return content == null || (content.getItems() == null || content.getItems().isEmpty());
    }

    /**
     * dispose, unlike clear, leaves the composite disposed. Subscriptions added by later
     * onQueryChanged calls are then disposed at once and show nothing.
     */
    public void release() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    // Drops null entries, entries without a package name and apps that are already installed.
    private SuggestionResponse<AppSuggestionData> removeInstalledApps(SuggestionResponse<AppSuggestionData> response) {
        AppSuggestionData appList = response.getData();
        if (appList == null) {
            return response;
        }
        AppSuggestionData.Content content = appList.getContent();
        if (content == null) {
            return response;
        }
        List<AppSuggestionData.Content.Item> data = content.getItems();
        if (data == null || data.size() <= 0) {
            return response;
        }
        // Removing through the iterator lets the list shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<AppSuggestionData.Content.Item> iter = data.iterator();
        while (iter.hasNext()) {
            AppSuggestionData.Content.Item item = iter.next();
            if (item == null || TextUtils.isEmpty(item.getPackageName()) || isPackageInstalled(item.getPackageName())) {
                iter.remove();
            }
        }
        return response;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * read as false; any package the PackageManager returns counts as installed.
     */
    private boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = CommercialManager.getInstance().getContext().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
