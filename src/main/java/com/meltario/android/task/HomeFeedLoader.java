/*
 * Loads the ad feed from the ad server one page at a time, asking for ten ads per page, for the
 * general list, a category or a keyword search. The loader framework calls loadInBackground, which
 * goes through loadFeeds to pick a URL from the fixed constructor flags and the current
 * pageNumber; fetchDataFromServer then runs the GET, turns the JSON into Ad objects and stores the
 * currency header. deliverResult passes the list to the main thread through publishResult, which
 * also caches it in feeds so a restart can redeliver it without a request. onContentChanged acts
 * as the next-page trigger, and serverBusy keeps a second page request from starting while one is
 * running.
 */
package com.meltario.android.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.meltario.android.cache.FeaturedAdStore;
import com.meltario.android.cache.PopularAdStore;
import com.meltario.android.cache.RecentAdStore;
import com.meltario.android.dto.Ad;
import com.meltario.android.dto.ApiRequest;
import com.meltario.android.dto.FeedExtras;
import com.meltario.android.fragments.OnValueSelectedListener;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.ui.MainActivity;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A null result means no page was produced: an empty body, a response rejected by
 * AppUtils.isOperationSuccess, a response without "posts", or a category plus keyword. An empty
 * list can come back when "posts" lacks its inner "_embedded.items" structure.
 */
public class HomeFeedLoader extends AsyncTaskLoader<ArrayList<Ad>> {
    /**
     * Holds the last parsed or delivered list. fetchDataFromServer writes it on the background
     * thread and publishResult writes it on the main thread; onStartLoading reads it to choose
     * between redelivering and loading again.
     */
    private ArrayList<Ad> feeds;
    private final Context context;
    /**
     * Receives plain message strings, either "No Ad Found" or the parsed server error. It is
     * called from inside fetchDataFromServer, which means from the loader's background thread.
     */
    private final OnValueSelectedListener listener;
    /**
     * Kept as a field so that saveCurrencyFromHeaders can read the headers of the request that
     * fetchDataFromServer has just run.
     */
    private HttpGetRequest httpRequest;

    /**
     * Set when the next page is asked for and when a request starts. onContentChanged will not
     * move to the next page while this is true. It is cleared in deliverResult, on the main thread,
     * once the page (or null for none) has been handed over, whatever the response was.
     */
    private boolean serverBusy = false;
    /**
     * This is the 1-based page sent as page= in every URL. onContentChanged raises it before a
     * load, and deliverResult lowers it again when that page brings nothing.
     */
    private int pageNumber = 1;
    /**
     * These flags are unboxed in the if chains of loadFeeds, so every flag that a chain reaches
     * must be non-null.
     */
    private final Boolean isFilter;
    /**
     * This is a raw map read with the keys min_price, max_price, from_date and to_date. Each value
     * is cast to String and pasted into the query as it is.
     */
    private final Map filterParams;
    private final Boolean isSort;
    private final String sortOrder;
    private final Boolean isFeatured;
    private final Boolean isPopular;
    private final Boolean isBookable;
    /**
     * Together these two values choose the endpoint. Neither set gives the general post list, a
     * category alone gives that category's posts, and a keyword alone gives search. null and ""
     * count the same.
     */
    private String categoryId = "";
    private String searchKeyword = "";
    /**
     * Only stores the arguments. No request starts until the loader framework calls
     * onStartLoading.
     */
    public HomeFeedLoader(Context context, OnValueSelectedListener listener, String categoryId, String searchKeyword, Boolean isFilter, Map<String, String> filterParams, Boolean isSort, String sortOrder, Boolean isFeatured, Boolean isPopular, Boolean isBookable) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.categoryId = categoryId;
        this.searchKeyword = searchKeyword;
        this.isFilter = isFilter;
        this.filterParams = filterParams;
        this.isSort = isSort;
        this.sortOrder = sortOrder;
        this.isFeatured = isFeatured;
        this.isPopular = isPopular;
        this.isBookable = isBookable;

    }



    /**
     * Reads the response of the last fetch, so it must run after httpRequest.execute(). Header names
     * match in any case, e.g. "Currency_Code". If the header repeats, the last value is the one
     * saved.
     */
    private void saveCurrencyFromHeaders()
    {
        for (Header header: httpRequest.headers)
        {
            Logger.log("Headers ::" +header.getName() );
            if("currency_code".equalsIgnoreCase(header.getName()) )
            {
                String currencyCode = header.getValue();
                Logger.log("Currency COde :::::" +currencyCode);
                UserPrefs.saveCurrencyCode(context,currencyCode);

            }
        }
    }

    /**
     * Runs on the loader's background thread for a single URL and blocks until the GET built by
     * AppUtils.buildApiRequest returns. The result is null for an empty body, for a failed
     * operation, or when "posts" is missing. When a JSONException happens part way through, the
     * items parsed before it are returned.
     */
    ArrayList<Ad> fetchDataFromServer(String apiUrl)
    {
        // Set here as well as in onContentChanged so that the first load, started through
        // onStartLoading, also blocks page changes. This method never clears it; deliverResult
        // does.
        serverBusy = true;
        Logger.log(apiUrl);
        ApiRequest request = AppUtils.buildApiRequest(context, apiUrl, null);
        httpRequest = new HttpGetRequest(request);
        String result = httpRequest.execute();
        // An empty body returns at once, so for this case the currency header is not saved.
        if ("".equals(result)) {
            return null;
        } else{
            Logger.log("result :: "+result);
            int itemIndex =0;
            feeds = new ArrayList<Ad>();
            if (AppUtils.isOperationSuccess(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("posts")) {
                        JSONObject postsObj = jsonObject.getJSONObject("posts");

                        // Defaults to "1" and is only logged. pageNumber is never updated from it.
                        String currentpage = "1";
                        if(postsObj.has("page")){
                            currentpage = postsObj.getString("page");
                        }
                        Logger.log("See current page number :: "+ currentpage);
                        // A missing "_embedded" or "items" throws a JSONException, which is caught
                        // below. feeds is then left as the empty list created above.
                        JSONObject embeddedObj = postsObj.getJSONObject("_embedded");
                        JSONArray jsonArray = embeddedObj.getJSONArray("items");

                        int size = jsonArray.length();
                        for(int i = 0; i < size; i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Ad feed = null;
                            // only the first item of the list may be an in-house ad
                            if(itemIndex == 0) {

                                // Only the presence of the key counts, whatever its value. Such an
                                // Ad gets just the in-house and promoted flags, with no id, name,
                                // price or image.
                                if(json.has("isInHouseAd"))
                                {
                                    feed = new Ad();
                                    feed.setInHouseAd(true);
                                    feed.setPromoted(false);
                                }else
                                {
                                    feed = new Ad();
                                    feed.setPromoted(false);
                                    FeedExtras extras = new FeedExtras();
                                    extras.setActive(false);
                                    feed.setId(json.has("id") ? json.getString("id") : "");
                                    // Single quotes are doubled and double quotes are dropped. For
                                    // example, Bob's "red" bike becomes Bob''s red bike. The
                                    // description gets the same treatment.
                                    String name = json.has("name") ? json.getString("name").replaceAll("'","''"): "";
                                    name = name.replaceAll("\"", "");
                                    feed.setName(name);
                                    String description = json.has("description") ? json.getString("description").replaceAll("'", "''") : "";
                                    description = description.replaceAll("\"", "");
                                    feed.setDescription(description);
                                    // A missing is_bookable key counts as false. When present, the
                                    // value must parse as a boolean, or the JSONException ends the
                                    // parsing.
                                    if(json.has("is_bookable"))
                                    {
                                        Logger.log("The Item "+name+" Is Bookable :: "+json.getBoolean("is_bookable"));
                                        feed.setBookable(json.getBoolean("is_bookable"));
                                    }else {
                                        Logger.log("The Item "+name+" is Not Bookable");
                                        feed.setBookable(false);
                                    }
                                    feed.setStatus(json.has("status") ? json.getString("status") : "");
                                    feed.setRemainingDays(json.has("remaining_days") ? json.getString("remaining_days") : "");
                                    feed.setViewCount(json.has("view_counts") ? json.getInt("view_counts") : 0);
                                    feed.setLikeCount(json.has("like_counts") ? json.getInt("like_counts") : 0);
                                    feed.setCommentCount(json.has("comment_counts") ? json.getInt("comment_counts") : 0);
                                    feed.setRating(json.has("rating_average") ? json.getDouble("rating_average") : 0.0);
                                    // The number format uses the default locale with grouping off,
                                    // so 1234.5 gives "1234.5" rather than "1,234.5" in a US
                                    // locale. It keeps at most three fraction digits, so 12.3456
                                    // gives "12.346". Other locales may use a different decimal
                                    // separator.
                                    DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                                    df.setGroupingUsed(false);
                                    feed.setPrice(df.format(json.has("price") ? json.getDouble("price") : 0.0));
                                    feed.setLiked(json.has("is_liked") && json.getBoolean("is_liked") ? true : false);
                                    String imageLink = "";
                                    // cover_image wins over images, and each uses its "thumb_200"
                                    // href. An empty images array sets "". When neither key
                                    // exists, setThumbnailUrl is not called at all.
                                    if(json.has("cover_image"))
                                    {
                                        imageLink = json.getJSONObject("cover_image").getJSONObject("_links").getJSONObject("thumb_200").getString("href");
                                        feed.setThumbnailUrl(imageLink);
                                    }else if(json.has("images"))
                                    {

                                        JSONArray images = json.has("images") ? json.getJSONArray("images") : null;
                                        if(images != null && images.length() > 0)
                                        {
                                            imageLink = json.has("images") ? json.getJSONArray("images").getJSONObject(0).getJSONObject("_links").getJSONObject("thumb_200").getString("href") : "";
                                            feed.setThumbnailUrl(imageLink);
                                        }else {
                                            feed.setThumbnailUrl("");
                                        }
                                    }
                                    feed.setImageCount(json.has("image_counts") ? json.getInt("image_counts") : 0);
                                    // The seller counts as verified only when a seller object
                                    // exists and its is_verified_seller is true. A missing seller
                                    // or a missing flag gives false.
                                    feed.setVerifiedSeller(json.has("seller") && json.getJSONObject("seller").has("is_verified_seller") && json.getJSONObject("seller").getBoolean("is_verified_seller") ? true : false);
                                }
                            }else {

                                    // Every item after the first is mapped with the same fields as
                                    // a non-in-house first item.
                                    feed = new Ad();
                                    feed.setPromoted(false);
                                    FeedExtras extras = new FeedExtras();
                                    extras.setActive(false);
                                    feed.setId(json.has("id") ? json.getString("id") : "");
                                    String name = json.has("name") ? json.getString("name").replaceAll("'","''"):"";
                                    name = name.replaceAll("\"", "");
                                    feed.setName(name);
                                    String description = json.has("description") ? json.getString("description").replaceAll("'","''") : "";
                                    description = description.replaceAll("\"", "");
                                    feed.setDescription(description);
                                    if(json.has("is_bookable"))
                                    {
                                        Logger.log("The Item "+name+" Is Bookable :: "+json.getBoolean("is_bookable"));
                                        feed.setBookable(json.getBoolean("is_bookable"));
                                    }else {
                                        Logger.log("The Item "+name+" is Not Bookable");
                                        feed.setBookable(false);
                                    }
                                    feed.setStatus(json.has("status") ? json.getString("status") : "");
                                    feed.setRemainingDays(json.has("remaining_days") ? json.getString("remaining_days") : "");
                                    feed.setViewCount(json.has("view_counts") ? json.getInt("view_counts") : 0);
                                    feed.setLikeCount(json.has("like_counts") ? json.getInt("like_counts") : 0);
                                    feed.setCommentCount(json.has("comment_counts") ? json.getInt("comment_counts") : 0);
                                    feed.setRating(json.has("rating_average") ? json.getDouble("rating_average") : 0.0);
                                    DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
                                    df.setGroupingUsed(false);
                                    feed.setPrice(df.format(json.has("price") ? json.getDouble("price") : 0.0));
                                    feed.setLiked(json.has("is_liked") && json.getBoolean("is_liked") ? true : false);
                                    String imageLink = "";
                            if(json.has("cover_image"))
                                    {
                                        imageLink = json.getJSONObject("cover_image").getJSONObject("_links").getJSONObject("thumb_200").getString("href");
                                        feed.setThumbnailUrl(imageLink);
                                    }else if(json.has("images"))
                                    {

                                        JSONArray images = json.has("images") ? json.getJSONArray("images") : null;
                                        if(images != null && images.length() > 0)
                                        {
                                            imageLink = json.has("images") ? json.getJSONArray("images").getJSONObject(0).getJSONObject("_links").getJSONObject("thumb_200").getString("href") : "";
                                            feed.setThumbnailUrl(imageLink);
                                        }else {
                                            feed.setThumbnailUrl("");
                                        }
                                    }
                                    feed.setImageCount(json.has("image_counts") ? json.getInt("image_counts") : 0);
                                    feed.setVerifiedSeller(json.has("seller") && json.getJSONObject("seller").has("is_verified_seller") && json.getJSONObject("seller").getBoolean("is_verified_seller") ? true : false);

                            }

                            // Items are appended in response order, so the list keeps the server's
                            // ordering.
                            feeds.add(feed);
                            if(itemIndex == size)
                            {
                                itemIndex = 0;
                            }else{
                                itemIndex = itemIndex + 1;
                            }
                        }
                    } else {
                        // This is sent on any page, not just the first, and null is returned.
                        listener.onValueSelected("No Ad Found");
                        feeds = null;
                    }
                } catch (JSONException e) {
                    // The exception is only printed. feeds keeps the items added before the
                    // failure and is returned as a normal page.
                    e.printStackTrace();
                }
            } else {
                Logger.log("see error message");
                // Only the first page shows the server error. Later pages fail without a message,
                // and their null still rolls pageNumber back in deliverResult.
                if(pageNumber <= 1)
                    listener.onValueSelected(AppUtils.parseErrorMessage(context, result));
                feeds = null;
            }
        }
        // Runs after both successful and rejected responses, once parsing is done.
        saveCurrencyFromHeaders();

            Logger.log("GetHomeFeedAsyncTask serverBUsy flag at the end of fetchDataFromServer  : "+serverBusy);
        return feeds;

    }



    /**
     * Caches the list before delivering it, so onStartLoading can hand the same object back later.
     * It calls super.deliverResult directly, which skips the page rollback and busy-flag reset in
     * this class's deliverResult.
     */
    public void publishResult(ArrayList<Ad> resultData) {
        feeds = resultData;
        super.deliverResult(resultData);
    }

    /**
     * The value returned here reaches deliverResult on the main thread.
     */
    @Override
    public ArrayList<Ad> loadInBackground() {
        return loadFeeds();
    }

    /**
     * Goes through publishResult so the cached list always matches the last delivered result.
     * The request has ended, so onContentChanged may ask for a page again: the next one, or the
     * same one when this one brought nothing (null, e.g. an empty body or an error response).
     */
    @Override
    public void deliverResult(ArrayList<Ad> resultData) {
        // For example, if page 3 returns null, pageNumber drops back to 2, and the next
        // onContentChanged raises it to 3 and asks for that page again. Page 1 never goes below 1.
        if (resultData == null && pageNumber > 1) pageNumber--;
        serverBusy = false;
        publishResult(resultData);
    }

    /**
     * The first true flag in a fixed order wins: filter, then sort, then featured, popular and
     * bookable for the general list only, and otherwise the plain list. The method returns
     * whatever fetchDataFromServer gave, or null when no branch fetches.
     */
    public ArrayList<Ad> loadFeeds() {
        Logger.log("gethomefeedasynctask: isFIlter: " + isFilter + " isSort: " + isSort);
        ArrayList<Ad> feedArray = null;
        String min_price = "";
        String max_price = "";
        String date_from = "";
        String date_to = "";


        // With a filter, filterParams must be non-null. When only sorting, a null map leaves all
        // four values as "".
        if (isFilter) {

            min_price = (String) filterParams.get("min_price");
            max_price = (String) filterParams.get("max_price");
            date_from = (String) filterParams.get("from_date");
            date_to = (String) filterParams.get("to_date");
            Logger.log("GETHOMEFEED ASYNCTASK RESULT PRICE: MIN: " +min_price + " PRICE MAX: " + max_price + " DATE from: " + date_from + " DATE TO: " + date_to);
        } else if (isSort) {
            if(filterParams != null) {
                min_price = (String) filterParams.get("min_price");
                max_price = (String) filterParams.get("max_price");
                date_from = (String) filterParams.get("from_date");
                date_to = (String) filterParams.get("to_date");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT PRICE: MIN: " + min_price + " PRICE MAX: " + max_price + " DATE from: " + date_from + " DATE TO: " + date_to);
            }else {Logger.log("Sorting done without filtering");}
        }

        // Empty category and empty keyword together select the general /api/post list.
        if ((categoryId == null || "".equalsIgnoreCase(categoryId)) &&
                (searchKeyword == null || "".equalsIgnoreCase(searchKeyword))) {

            if (isFilter) {
                Logger.log("MAIN CATEGORY LIST: isFilter() isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT PRICE: MIN: "+min_price + " PRICE MAX: "+max_price+" DATE from: " + date_from + " DATE TO: "+ date_to);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price);
                // On the general list, the filter URL carries no sort parameter.
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price);
            } else if (isSort) {
                Logger.log("MAIN CATEGORY LIST: isSort() isSort: " + isSort + " isFilter: " + isFilter);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT SORT STRING:: " + sortOrder);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
            }else if(isFeatured)
            {
                Logger.log("MAIN CATEGORY LIST: isSort() isSort: " + isSort + " isFilter: " + isFilter);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT SORT STRING:: " + sortOrder);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&is_featured=" + isFeatured);

                // The query always sends is_featured=1, while the log line above prints the
                // Boolean flag.
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10&is_featured=1");
                if(feedArray != null && !feedArray.isEmpty())
                {
                    for(Ad ad : feedArray)
                    {
                        // Only ads whose isSaved is false are written, and a new store object is
                        // made for each ad. The same pattern is used for the popular and plain
                        // lists below.
                        if(!ad.isSaved())
                        {
                            Logger.log("FEATURED FEEDS TO DATABASE:::::" +ad.getName());
                            FeaturedAdStore featuredStore = new FeaturedAdStore(context);
                            featuredStore.save(ad);
                        }
                    }
                }

            }else if (isPopular)
            {
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&popular_posts=1");
                // Unsaved ads from popular pages go to PopularAdStore.
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10&popular_posts=1");
                if(feedArray != null && !feedArray.isEmpty())
                {
                    for(Ad ad : feedArray)
                    {
                        if(!ad.isSaved())
                        {
                            Logger.log("RECENT FEEDS TO DATABASE:::::" +ad.getName());
                            PopularAdStore popularStore = new PopularAdStore(context);
                            popularStore.save(ad);
                        }
                    }
                }

            }else if(isBookable ){
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL ISBOOKABLE https://adserver.example/api/post?page=" + pageNumber + "&limit=10&is_bookable=1");
                // Bookable pages are returned without being stored.
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10&is_bookable=1");

            } else {
                Logger.log("MAIN CATEGORY LIST: isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10");
                // Unsaved ads from the plain general list go to RecentAdStore.
                feedArray = fetchDataFromServer("https://adserver.example/api/post?page=" + pageNumber + "&limit=10");
                if(feedArray != null && !feedArray.isEmpty())
                {
                    for(Ad ad : feedArray)
                    {
                        if(!ad.isSaved())
                        {
                            Logger.log("POPULAR FEEDS TO DATABASE:::::" +ad.getName());
                            RecentAdStore recentAdStore = new RecentAdStore(context);
                            recentAdStore.save(ad);
                        }
                    }
                }

            }

        } else if (categoryId != null && !"".equalsIgnoreCase(categoryId)) {

            // feedArray stays null on this path, so deliverResult treats it as a page that brought
            // nothing.
            if (searchKeyword != null && !"".equalsIgnoreCase(searchKeyword)) {
                // category and keyword together: nothing is loaded
            } else if (isFilter) {
                Logger.log("CAT/SUBCAT LIST: isFilter() isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL : subcat NOT empty or null: FILTER TRUE:: https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
                // With a category, filter and sort build the same URL, including the price, date
                // and sort parameters.
                feedArray = fetchDataFromServer("https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);

            } else if (isSort) {
                Logger.log("CAT/SUBCAT LIST: isSort() isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT SORT STRING:: " + sortOrder);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL : subcat NOT empty or null: FILTER TRUE:: https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
                feedArray = fetchDataFromServer("https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);


            } else {
                Logger.log("CAT/SUBCAT LIST: isFilter: " + isFilter + " isSOrt: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL : subcat NOT empty or null:: FILTER FALSE https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10");
                feedArray = fetchDataFromServer("https://adserver.example/api/category/" + categoryId + "/posts?page=" + pageNumber + "&limit=10");
            }

        } else {
            if (isFilter) {
                Logger.log("SEARCH LIST: isFilter() isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT PRICE: MIN: "+min_price + " PRICE MAX: "+max_price+" DATE from: " + date_from + " DATE TO: "+ date_to);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL itemSearch:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
                // The search URL puts keyword= in front of the same page, limit, filter and sort
                // parameters.
                feedArray = fetchDataFromServer("https://adserver.example/api/post/search?keyword=" + searchKeyword + "&page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);

            } else if (isSort) {
                // Sorted search keeps the keyword and uses the search endpoint.
                Logger.log("MAIN CATEGORY LIST: isSort() isSort: " + isSort + " isFilter: " + isFilter);
                Logger.log("==================================");
                Logger.log("GETHOMEFEED ASYNCTASK RESULT SORT STRING:: " + sortOrder);
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL subcat empty or null & itemSearch empty or null:: https://adserver.example/api/post?page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);
                feedArray = fetchDataFromServer("https://adserver.example/api/post/search?keyword=" + searchKeyword + "&page=" + pageNumber + "&limit=10&from_date=" + date_from + "&to_date=" + date_to + "&min_price=" + min_price + "&max_price=" + max_price + "&sort=" + sortOrder);

            } else {
                Logger.log("SEARCH LIST: isFilter: " + isFilter + " isSort: " + isSort);
                Logger.log("==================================");
                Logger.log("GETHOMEFEEDASYNCTASK hitting URL itemSearch:: https://adserver.example/api/post/search?keyword=" + searchKeyword + "&page=" + pageNumber + "&limit=10");
                // A plain search sends only the keyword, the page and the limit.
                feedArray = fetchDataFromServer("https://adserver.example/api/post/search?keyword=" + searchKeyword + "&page=" + pageNumber + "&limit=10");


            }

        }
        return feedArray;
    }

    /**
     * Starts loadInBackground for whatever pageNumber holds now, without touching serverBusy.
     */
    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    /**
     * Each accepted call moves to the next page and sets serverBusy, so later calls are ignored
     * until deliverResult clears the flag. super.onContentChanged forces a load when the loader is
     * started; otherwise it marks the content as changed for the next onStartLoading.
     */
    @Override
    public void onContentChanged() {
        Logger.log("GetHOmeFeedAsyncTask onContentChanged called");
        Logger.log("GetHOmeFeedAsyncTask onContentChanged serverBusyFlag: " + serverBusy + " pageNumber: " + pageNumber);

        // load the next page while no request is running, up to page 10
        if (pageNumber <= 10 && !serverBusy) {
            // For example, with pageNumber at 1 and no request running, it becomes 2 and page 2 is
            // requested.
            pageNumber++;
            serverBusy = true;
            super.onContentChanged();
            // context is cast here, so it must be a MainActivity by the time page 2 or page 10 is
            // reached.
            if(pageNumber == 2)
                AnalyticsTracker.trackEvent((MainActivity)context,"HOME FEEDS","FEED INTERACTION","PAGE SCROLLED","2nd PAGE", 2);
            if(pageNumber == 10)
                AnalyticsTracker.trackEvent((MainActivity)context,"HOME FEEDS","FEED INTERACTION","PAGE SCROLLED","10th PAGE", 10);
            Logger.log("GetHOmeFeedAsyncTask onContentChanged pageNumber: "+pageNumber);
        }
    }

    /**
     * A cached list is redelivered without a network call. Otherwise a load starts for the current
     * pageNumber, and takeContentChanged clears any pending change flag before it does.
     */
    @Override
    protected void onStartLoading() {
        if (feeds != null) {
            publishResult(feeds);
        } else if (takeContentChanged() || feeds == null) {
            forceLoad();
        }
    }


}
