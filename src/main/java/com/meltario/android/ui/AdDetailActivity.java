/*
 * Shows the full detail screen for one ad. onCreate reads the item id and any booking-update state
 * from the intent and starts a PostDetailsTask for that id. onAdLoaded then sets the layout, binds
 * the views, starts the related-posts request and fills the screen through populateAd. Clicks go
 * through onClick to handleButtonClick, which shows the login dialog for gated actions;
 * onButtonClicked reruns the same action once logged in. The public on…Result methods update the
 * ad, the buttons and the counters after an action finishes. Comments are shared through
 * ApplicationStateStore and drawn into two fixed slots by refreshComments.
 */
package com.meltario.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.adapters.AdImagePagerAdapter;
import com.meltario.android.adapters.RelatedPostAdapter;
import com.meltario.android.callback.ListCallback;
import com.meltario.android.callback.ResultCallback;
import com.meltario.android.customwidgets.CustomCommentBottomView;
import com.meltario.android.customwidgets.CustomFontBoldButton;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomHorizontalItemCountContainer;
import com.meltario.android.customwidgets.CustomHorizontalListView;
import com.meltario.android.customwidgets.CustomScrollViewForProductDetail;
import com.meltario.android.dto.Ad;
import com.meltario.android.dto.AdDetailDTO;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.dto.Comment;
import com.meltario.android.fragments.BookingFragment;
import com.meltario.android.fragments.LoginDialogFragment;
import com.meltario.android.fragments.ShareDialogFragment;
import com.meltario.android.net.HttpGetRequest;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.task.AdActionTask;
import com.meltario.android.task.PostDetailsTask;
import com.meltario.android.task.RelatedProductsTask;
import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.Counters;
import com.meltario.android.utils.Logger;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for displaying product details of a particular item which is clicked
 * At the top of the screen a gallery of product images are shown.
 */

public class AdDetailActivity extends ActionBarActivity implements View.OnClickListener, ListCallback, ResultCallback<Ad> {

	private LinearLayout adDetailsLayout;
	private LinearLayout commentLayout1;
	private LinearLayout commentLayout2;
	private LinearLayout relatedPostsLayout;
	public LinearLayout commentLayout;

	private CustomFontLightTextView commentText1;
	private CustomFontLightTextView commentText2;
	private CustomFontLightTextView commentPostedTime1;
	private CustomFontLightTextView commentPostedTime2;
	private CustomFontLightTextView headerText;
	private CustomFontLightTextView postedTimeText;

	private CustomFontBoldTextView statusText;
	private CustomFontBoldTextView commentUserName1;
	private CustomFontBoldTextView commentUserName2;

	private ProgressDialog progressDialog;

	private ImageButton mailButton;
	private ImageButton ratingButton;
	private ImageButton likeButton;
	private ImageButton shareButton;
	private ImageButton watchlistButton;
	private ImageButton reportButton;
	private ImageButton deleteCommentButton1;
	private ImageButton deleteCommentButton2;

	/**
	 * Written in onResume from the auth manager's login state; nothing else in this class reads
	 * it.
	 */
	private boolean loggedIn;

	private String deleteCommentId1;
	private String deleteCommentId2;
	private String currentUserId;
	private String userName;

	public View anchorView;
	/**
	 * Set by bindViews. onResume checks it so refreshComments and updateCommentCount do not touch
	 * view fields that are still null before the ad has loaded.
	 */
	private boolean viewsBound=false;
	/**
	 * Tracks whether the owner options popup is open. The action-bar item uses it to toggle the
	 * popup, and hideDropdown clears it.
	 */
	private boolean popupShowing=false;

	private PopupWindow optionsPopup;

	/**
	 * Local copy of the ad's liked state, set in onAdLoaded. onLikeResult flips it on success, and
	 * likeAd reads it to pick the analytics label.
	 */
	private boolean liked=false;
	private boolean ratedFlag=false;
	/**
	 * Same role as liked, but for the watchlist: set in onAdLoaded, flipped by onWatchlistResult,
	 * and read by toggleWatchlist for its label.
	 */
	private boolean watchlisted=false;

	/**
	 * Set by deleteComment from one of the two slot ids. An index other than "1" or "2" leaves the
	 * previous value in place.
	 */
	String selectedCommentId="";
	/**
	 * Taken from the "itemId" extra. It stays "" when the extra is absent, and it is the id used
	 * for the detail request and the comment input.
	 */
	private String itemId="";

	/**
	 * Replaced only when the intent carries "isBookingUpdatedToPurchase". getStringArrayListExtra
	 * returns null if "allowedBookings" is missing from that intent. The list is passed unchanged
	 * to BookingFragment.
	 */
	private ArrayList<String> allowedBookings = new ArrayList<String>();

	/**
	 * When true, updateBookingButtons hides both booking buttons. It also warns with a toast if
	 * nothing is available to purchase.
	 */
	private boolean bookingUpdatedToPurchase=false;

	private ActionBar actionBar;
	/**
	 * The same drawable instance is set as the action bar background and later given to scrollView
	 * as its header drawable. Any alpha change made through either one shows on the bar.
	 */
	private Drawable actionBarBackground;

	CustomFontBoldButton bookPaidButton;
	CustomFontBoldButton bookFreeButton;
	CustomFontBoldButton instantPayButton;

	private CustomHorizontalListView relatedPostsList;

	private View footerView;

	CustomFontLightTextView markSoldItem;

	private CustomFontLightTextView editAdItem;
	private CustomFontLightTextView deleteAdItem;
	private CustomFontLightTextView shareAdItem;

	private CustomFontLightTextView descriptionText;

	RelativeLayout dataSavingLayout;
	private RelativeLayout bookingLayout;

	private RelativeLayout productHeader;

	private CustomHorizontalItemCountContainer itemCountContainer;
	private CustomScrollViewForProductDetail scrollView;

	private CustomFontBoldTextView priceText;
	private CustomFontLightTextView enableDataSaveText;

	private RelatedProductsTask relatedPostsTask;

	private CirclePageIndicator pageIndicator;

	private int animDuration;

	private ImageView verifiedIcon;

	/**
	 * Null until onAdLoaded assigns it. Most methods dereference it without a check;
	 * onCreateOptionsMenu is the one place that checks for null.
	 */
	AdDetailDTO ad;
	/**
	 * Set to this activity in onCreate and passed to commentBottomView in bindViews. Comment
	 * updates therefore come back through onItemsUpdated.
	 */
	ListCallback commentListener;
	/**
	 * Kept so onBackPressed can ask whether a booking is in progress before leaving the screen.
	 */
	private BookingFragment bookingFragment;
	/**
	 * Starts as "", but can become null when the booking-update extras are present without a
	 * "bookingId" string.
	 */
	private String bookingId = "";
	private String bookedQuantity;

	AdImagePagerAdapter imagePagerAdapter;	
	ViewPager galleryPager;


	private CustomFontBoldTextView sellerNameText;

	private View redSeparatorOne;
	private View redSeparatorTwo;

	private View separatorOne;
	private View separatorTwo;
	public CustomCommentBottomView commentBottomView;

	/**
	 * Application-wide store that holds the selected ad and its comment list. This screen, the
	 * comments screen and the list screen read and write the same objects.
	 */
	public ApplicationStateStore appState;
	private boolean fetchPending=false;
	public com.sromku.simple.fb.SimpleFacebook authManager;
	
	/**
	 * optionsPopup exists only after setupSettingsPopup, which runs for owners only. Every caller
	 * here is reached through the owner popup or the owner menu item.
	 */
	private void hideDropdown(){
		popupShowing=false;
		optionsPopup.dismiss();
	}

	/**
	 * Runs when the data-saving notice is tapped. The gallery is made fully transparent before it
	 * becomes visible, so it fades in from zero over the platform's short animation time while the
	 * notice fades out.
	 */
	private void showGalleryHideDataSaver(){
		animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
		// View.setAlpha exists only from API 11 (Honeycomb), so older devices take the other path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			galleryPager.setAlpha(0f);
		} else {
			setViewAlpha(galleryPager, 0f);
		}
		// And make it visible
		galleryPager.setVisibility(View.VISIBLE);

		// Animate the content view to 100% opacity, and clear any animation
		ViewPropertyAnimator.animate(galleryPager).
		alpha(1f).
		setDuration(animDuration).
		setListener(null);

		// Clean-up after the notice has faded is left to DataSaverHideListener, which receives
		// this activity.
		ViewPropertyAnimator.animate(dataSavingLayout).
		alpha(0f).
		setDuration(animDuration).
		setListener(new DataSaverHideListener(this));	
	}

	/**
	 * Fills comment slot 1. The delete button appears only when the comment's user id equals the
	 * logged-in user's id, and that comment's id is then kept in deleteCommentId1. Comments
	 * written by the ad's seller get the action-bar colour and a red separator; all others use
	 * gray.
	 */
	private void populateComment1(Comment comment){
		commentLayout1.setVisibility(View.VISIBLE);
		commentUserName1.setText(comment.getUserName());
		commentPostedTime1.setText(comment.getPostedTime());
		commentText1.setText(comment.getText());
		// Runs after setText because Linkify scans the text already in the view. Email addresses
		// and phone numbers become tappable.
		Linkify.addLinks(commentText1, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		if(comment.getUserId().equals(currentUserId)){
			deleteCommentButton1.setVisibility(View.VISIBLE);
			deleteCommentId1=comment.getId();
		}
		else
			deleteCommentButton1.setVisibility(View.GONE);
		if(comment.getUserId().equals(ad.getSellerId())){
			commentUserName1.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
			redSeparatorOne.setVisibility(View.VISIBLE);
		}
		else{
			redSeparatorOne.setVisibility(View.GONE);
			commentUserName1.setTextColor(getResources().getColor(R.color.gray_1));
		}
	}

	/**
	 * Called last from onAdLoaded, after bindViews has found every view it touches.
	 */
	private void populateAd(AdDetailDTO ad){
		// The shown price is the saved currency code, a space, and the price string; for example,
		// code "USD" and price "250" give "USD 250".
		priceText.setText(UserPrefs.getCurrencyCode(this)+" "+ad.getPrice());
		statusText.setText(ad.getStatus());
		verifiedIcon.setVisibility(ad.isVerified() ? View.VISIBLE : View.GONE);
		
		itemCountContainer.setCounts(ad.getLikeCount(), ad.getRemainingDays(), ad.getViewCount(), ad.getRating(), ad.getCommentCount());

		headerText.setText(AppUtils.toTitleCase(ad.getTitle()));
		descriptionText.setText(ad.getDescription());
		Linkify.addLinks(descriptionText, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		sellerNameText.setText(ad.getSellerName());
		UserPrefs.saveSellerName(getSelf(), ad.getSellerName());
		postedTimeText.setText(ad.getPostedTime());

		// The list is stored before refreshComments runs, because refreshComments reads only from
		// appState and not from the DTO.
		appState.setComments(ad.getComments());

		// Both slots are hidden first, so a slot from an earlier list does not stay visible when
		// the new list is shorter or empty.
		commentLayout1.setVisibility(View.GONE);
		commentLayout2.setVisibility(View.GONE);
		refreshComments();
		adImages = ad.getImages();

		// In data-saving mode the pager gets an adapter built with a null image list, and the
		// data-saver notice is shown in the gallery's place. Otherwise the adapter gets the ad's
		// images directly.
		if(UserPrefs.isDataSavingEnabled(this)&&AppUtils.isNetworkAvailable(this, 2)){
			dataSavingLayout.setVisibility(View.VISIBLE);
			galleryPager.setVisibility(View.GONE);
			imagePagerAdapter = new AdImagePagerAdapter(getSupportFragmentManager(), null);
		}
		else{
			dataSavingLayout.setVisibility(View.GONE);
			galleryPager.setVisibility(View.VISIBLE);
			imagePagerAdapter = new AdImagePagerAdapter(getSupportFragmentManager(), adImages);
		}
		galleryPager.setAdapter(imagePagerAdapter);
		// The dot indicator is shown only for two or more images. A null list, an empty list or a
		// single image hides it.
		if(ad.getImages()!=null&&!ad.getImages().isEmpty()&&ad.getImages().size()!=1){
			pageIndicator.setViewPager(galleryPager);
			pageIndicator.setPageColor(getResources().getColor(R.color.white));
			pageIndicator.setFillColor(getResources().getColor(R.color.action_bar_bg_color));
			pageIndicator.setRadius(6);
		}
		else
			pageIndicator.setVisibility(View.GONE);

		// bindViews has already shown the booking layout for bookable ads. For the owner it is
		// hidden again here; for other users the buttons are recomputed.
		if(ad.isOwner()==false){
			setupInteractionButtons();
			if(ad.isBookable())
				updateBookingButtons();
		}
		else{			
			bookingLayout.setVisibility(View.GONE);
		}

		adDetailsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same rules as populateComment1, applied to slot 2 and deleteCommentId2.
	 */
	private void populateComment2(Comment comment){
		commentLayout2.setVisibility(View.VISIBLE);
		commentUserName2.setText(comment.getUserName());
		commentPostedTime2.setText(comment.getPostedTime());
		commentText2.setText(comment.getText());
		Linkify.addLinks(commentText2, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
		if(comment.getUserId().equals(currentUserId)){
			deleteCommentButton2.setVisibility(View.VISIBLE);
			deleteCommentId2=comment.getId();
		}
		else
			deleteCommentButton2.setVisibility(View.GONE);
		if(comment.getUserId().equals(ad.getSellerId())){
			commentUserName2.setTextColor(getResources().getColor(R.color.action_bar_bg_color));
			redSeparatorTwo.setVisibility(View.VISIBLE);
		}
		else{
			redSeparatorTwo.setVisibility(View.GONE);
			commentUserName2.setTextColor(getResources().getColor(R.color.gray_1));
		}
	}

	/**
	 * index "1" or "2" picks the id stored when that slot was filled. TextUtils.isEmpty also
	 * treats null as empty, so a slot without a deletable comment does nothing. The removal itself
	 * is left to DeleteCommentConfirmListener after the user confirms.
	 */
	private void deleteComment(String index){
		if("1".equals(index))
			selectedCommentId=deleteCommentId1;
		else if("2".equals(index))
			selectedCommentId=deleteCommentId2;
		if(!TextUtils.isEmpty(selectedCommentId)){
			if(AppUtils.isNetworkAvailable(getSelf(), 0)){
				AppUtils.showConfirmDialog(getSelf(), "Remove", R.drawable.icon_comment_delete,
						"Remove this comment?", new DeleteCommentConfirmListener(this), null);
			}
			else
				AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
		}
	}

	/**
	 * Shows the login dialog. The clicked button id is given to the dialog and also stored in
	 * Counters.count; onButtonClicked takes the same ids.
	 */
	private void showLoginDialog(int buttonId) {
		Counters.count = buttonId;
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Any fragment already tagged "dialog" is removed in the same transaction. Only one such
		// dialog is open at a time, and shareAd uses the same tag, so the two dialogs replace each
		// other.
		android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.
		LoginDialogFragment newFragment = LoginDialogFragment.newInstance();
		newFragment.setButtonId(buttonId);
		newFragment.setActivity(getSelf());
		newFragment.show(ft, "dialog");
	}

	ArrayList<AdImageDTO> adImages;

	/**
	 * The first image's URL, or "" for an ad with no images, is passed to the booking screen.
	 * The booking state carried in from the intent (purchase mode, booking id, booked
	 * quantity, allowed types) is handed on unchanged.
	 */
	private void startBooking(String bookingType){
		// Records the booking type and the ad's numeric price before the booking fragment opens.
		AnalyticsTracker.trackClick(getApplication(), "DETAIL ACTIVITY", "BUY/BOOK PRODUCT", "BUY/BOOK CLICKED", bookingType, ad.getPriceValue(), bookingType);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		String imageStr = adImages==null||adImages.isEmpty() ? "" : adImages.get(0).getUrl();
		Logger.log("Sending Booking Image Url From Activity to Fragment :: "+imageStr);
		bookingFragment = BookingFragment.newInstance(bookingType, ad.getTitle(), ad.getItemId(), ad.getBookableQuantity(), ad.getBookingAmount(), ad.getAvailableQuantity(), ad.getPrice(), imageStr, bookingUpdatedToPurchase, bookingId, bookedQuantity, allowedBookings);
		// The fragment is added over the screen in the booking container under the back-stack name
		// "book". Back therefore removes it, unless onBackPressed finds a booking in progress.
		ft.add(R.id.frame_layout_book_container, bookingFragment);
		ft.addToBackStack("book");
		ft.commit();
	}

	/**
	 * Every click registered with this activity ends here. Like, mail, rating, report, watchlist
	 * and the three booking buttons need a login and otherwise pass their own id to
	 * showLoginDialog. Share, the data-saver notice, comment deletion, load-more and the owner
	 * popup items need none.
	 */
	private void handleButtonClick(int id){
		switch(id){
		case R.id.likeButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				likeAd();
			else
				showLoginDialog(R.id.likeButton);
			break;
		case R.id.mailButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				mailSeller();
			else
				showLoginDialog(R.id.mailButton);
			break;
		case R.id.ratingButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				rateAd();
			else
				showLoginDialog(R.id.ratingButton);
			break;
		case R.id.reportButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				reportAd();
			else
				showLoginDialog(R.id.reportButton);
			break;
		case R.id.shareButton:
			shareAd();
			break;
		case R.id.watchlistButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				toggleWatchlist();
			else
				showLoginDialog(R.id.watchlistButton);
			break;
		case R.id.text_view_enable_data_save_mode:
			showGalleryHideDataSaver();
			break;
		case R.id.button_book_free:
			if(UserPrefs.isLoggedIn(this))
				startBooking("FREE BOOKING");
			else
				showLoginDialog(R.id.button_book_free);
			break;
		case R.id.button_book_paid:
			if(UserPrefs.isLoggedIn(this))
				startBooking("PAID BOOKING");
			else
				showLoginDialog(R.id.button_book_paid);
			break;
		case R.id.button_instant_pay:
			if(UserPrefs.isLoggedIn(this))
				startBooking("INSTANT PURCHASE");
			else
				showLoginDialog(R.id.button_instant_pay);
			break;
		case R.id.deleteCommentBtn1:
			deleteComment("1");
			break;
		case R.id.deleteCommentBtn2:
			deleteComment("2");
			break;
		case R.id.btnLoadMoreComment:
			openComments();
			break;
		case R.id.itemMarkAsSold:
			markAsSold();
			break;
		case R.id.itemShareAd:
			// The popup is closed before the share dialog opens. editAd, markAsSold and deleteAd
			// close it themselves.
			hideDropdown();
			shareAd();
			break;
		case R.id.itemEditAd:
			editAd();
			// editAd closes the popup only when online, so this second call closes it in the
			// offline case too.
			hideDropdown();
			break;
		case R.id.itemDeleteAd:
			deleteAd();
			break;
		}
	}

	/**
	 * The bar is shown with no title and a background whose alpha is 0. It starts transparent over
	 * the gallery, and scrollView receives the same drawable afterwards.
	 */
	private void setupActionBar(){
		actionBar=getSupportActionBar();
		actionBar.show();
		actionBar.setTitle("");
		actionBarBackground=getResources().getDrawable(R.color.action_bar_bg_color);
		actionBar.setBackgroundDrawable(actionBarBackground);
		actionBarBackground.setAlpha(0);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Built only for the ad's owner. The popup view fills its parent, and its items send clicks to
	 * handleButtonClick.
	 */
	private void setupSettingsPopup(){		
		LayoutInflater layoutInflater 
		= (LayoutInflater)getBaseContext()
		.getSystemService(LAYOUT_INFLATER_SERVICE);  
		View popupView = layoutInflater.inflate(R.layout.product_details_settings, null);  
		optionsPopup = new PopupWindow(
				popupView, 
				LayoutParams.FILL_PARENT, 
				LayoutParams.FILL_PARENT);  

		markSoldItem = (CustomFontLightTextView)popupView.findViewById(R.id.itemMarkAsSold);
		editAdItem = (CustomFontLightTextView)popupView.findViewById(R.id.itemEditAd);
		deleteAdItem = (CustomFontLightTextView)popupView.findViewById(R.id.itemDeleteAd);
		shareAdItem = (CustomFontLightTextView)popupView.findViewById(R.id.itemShareAd);

		separatorOne = popupView.findViewById(R.id.bnsVerticalSeperator1);
		separatorTwo = popupView.findViewById(R.id.bnsVerticalSeperator2);

		// A sold ad loses "mark as sold" and "edit", along with their separators, and those two
		// items get no click listener. Delete and share stay usable in every case.
		if("SOLD".equalsIgnoreCase(ad.getStatus()))
			hideSoldActions();
		else{
			markSoldItem.setOnClickListener(this);
			editAdItem.setOnClickListener(this);
		}

		deleteAdItem.setOnClickListener(this);
		shareAdItem.setOnClickListener(this);

	}

	/**
	 * Used both when the popup is built for an ad that is already sold and after a successful
	 * mark-as-sold.
	 */
	private void hideSoldActions(){
		markSoldItem.setVisibility(View.GONE);
		separatorOne.setVisibility(View.GONE);
		editAdItem.setVisibility(View.GONE);
		separatorTwo.setVisibility(View.GONE);
	}

	/**
	 * Must run after ad is assigned, because it reads the seller id, ownership, status, comment
	 * count and bookable flag. It also needs setContentView to have already run.
	 */
	private void bindViews(){
		userName = UserPrefs.getUsername(getSelf());
		currentUserId = UserPrefs.getUserId(getSelf());
		viewsBound=true;
		progressDialog = new ProgressDialog(getSelf());
		progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progress_custom));
		priceText = (CustomFontBoldTextView) findViewById(R.id.tvPrice);
		statusText = (CustomFontBoldTextView) findViewById(R.id.tvStatus);		
		verifiedIcon =(ImageView)findViewById(R.id.verifiedIcon);		
		scrollView=(CustomScrollViewForProductDetail)findViewById(R.id.scroll_view_content);

		itemCountContainer = (CustomHorizontalItemCountContainer) findViewById(R.id.horizontalItemContainer);
		relatedPostsLayout = (LinearLayout) findViewById(R.id.linear_layout_related_post);
		relatedPostsList = (CustomHorizontalListView)findViewById(R.id.list_view_related_post);

		headerText = (CustomFontLightTextView) findViewById(R.id.tv_header);

		descriptionText = (CustomFontLightTextView) findViewById(R.id.tvProductDescription);
		sellerNameText=(CustomFontBoldTextView)findViewById(R.id.tvSellerName);

		postedTimeText=(CustomFontLightTextView)findViewById(R.id.tvPostedTime);
		// Typeface.defaultFromStyle gives the system italic face, and the second argument requests
		// italic styling for this view.
		postedTimeText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
		footerView=findViewById(R.id.detailFooterView);
		adDetailsLayout=(LinearLayout)findViewById(R.id.adDetailsParentlayout);
		productHeader=(RelativeLayout)findViewById(R.id.relative_layout_product_detail_header);

		commentLayout1=(LinearLayout)findViewById(R.id.commentLayout1);
		commentLayout2=(LinearLayout)findViewById(R.id.commentLayout2);
		commentLayout=(LinearLayout)findViewById(R.id.commentLayout);

		commentUserName1=(CustomFontBoldTextView)findViewById(R.id.commentUsername1);
		commentUserName2=(CustomFontBoldTextView)findViewById(R.id.commentUsername2);
		commentText1=(CustomFontLightTextView)findViewById(R.id.commentText1);
		commentText2=(CustomFontLightTextView)findViewById(R.id.commentText2);

		commentPostedTime1=(CustomFontLightTextView)findViewById(R.id.commentPostedtime1);
		commentPostedTime1.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
		commentPostedTime2=(CustomFontLightTextView)findViewById(R.id.commentPostedtime2);
		commentPostedTime2.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);


		deleteCommentButton1=(ImageButton)findViewById(R.id.deleteCommentBtn1);
		deleteCommentButton2=(ImageButton)findViewById(R.id.deleteCommentBtn2);

		dataSavingLayout=(RelativeLayout)findViewById(R.id.relative_layout_data_saving_mode);
		enableDataSaveText=(CustomFontLightTextView)findViewById(R.id.text_view_enable_data_save_mode);

		deleteCommentButton1.setOnClickListener(this);
		deleteCommentButton2.setOnClickListener(this);
		enableDataSaveText.setOnClickListener(this);

		pageIndicator=(CirclePageIndicator)findViewById(R.id.indicator);
		galleryPager=(ViewPager)findViewById(R.id.galleryViewPager);

		redSeparatorOne=findViewById(R.id.redSeparator1);
		redSeparatorTwo=findViewById(R.id.redSeparator2);
		
		commentBottomView=(CustomCommentBottomView)findViewById(R.id.customAddComment);
		commentBottomView.setCurrentContext(getSelf());
		// Uses the id from the intent, not ad.getItemId(), so new comments are sent against the id
		// the screen was opened with.
		commentBottomView.setItemId(itemId);
		
		commentBottomView.setCommentListener(commentListener);
		commentBottomView.setSellerId(ad.getSellerId());
		commentBottomView.setIsUser(!ad.isOwner());

		bookFreeButton = (CustomFontBoldButton)findViewById(R.id.button_book_free);
		bookPaidButton = (CustomFontBoldButton)findViewById(R.id.button_book_paid);
		instantPayButton = (CustomFontBoldButton)findViewById(R.id.button_instant_pay);

		bookFreeButton.setOnClickListener(this);
		bookPaidButton.setOnClickListener(this);
		instantPayButton.setOnClickListener(this);

		// Comment input is disabled on sold ads (status compared case-insensitively). The current
		// comment count is passed along in both cases.
		if("SOLD".equalsIgnoreCase(ad.getStatus()))
			commentBottomView.setInteractionAllowed(false, ad.getCommentCount());
		else
			commentBottomView.setInteractionAllowed(true, ad.getCommentCount());


		bookingLayout = (RelativeLayout)findViewById(R.id.relative_layout_booking);
		
		if(ad.isBookable()){
			updateBookingButtons();
		}
		else{
			bookingLayout.setVisibility(View.GONE);
		}


	}

	/**
	 * Order matters here: the quantity rules run first, then the allowed-types filter, which can
	 * only hide buttons. For example, available 3, bookable 0 and allowed ["paid","instant"] leave
	 * only instant pay visible.
	 */
	private void updateBookingButtons(){

		// When nothing is available, instant pay is hidden. A red toast is added when this screen
		// was opened to convert an existing booking into a purchase.
		if(ad.getAvailableQuantity()<=0)
		{
			if(bookingUpdatedToPurchase)
			{
				AppUtils.showRedToast(this, "This item is not available for purchase.");
			}
			instantPayButton.setVisibility(View.GONE);
		}
		else
			instantPayButton.setVisibility(View.VISIBLE);


		// Free and paid booking both need a bookable quantity above 0. They are also hidden when
		// the booking is being converted to a purchase.
		if(ad.getBookableQuantity()<=0)
		{
			bookPaidButton.setVisibility(View.GONE);
			bookFreeButton.setVisibility(View.GONE);
		}
		else
		{
			if(bookingUpdatedToPurchase)
			{
				bookPaidButton.setVisibility(View.GONE);
				bookFreeButton.setVisibility(View.GONE);
			}
			else
			{
				// A null or empty booking amount hides paid booking, as does an amount that parses
				// to 0 or less; an amount of "50" shows it. The free button is not touched in this
				// branch, so it keeps its earlier visibility.
				if(TextUtils.isEmpty(ad.getBookingAmount()))
					bookPaidButton.setVisibility(View.GONE);

				else if(Integer.parseInt(ad.getBookingAmount())<=0)
					bookPaidButton.setVisibility(View.GONE);

				else
					bookPaidButton.setVisibility(View.VISIBLE);
			}

		}

		// A null list applies no filter. Otherwise any type whose key ("free", "paid", "instant")
		// is missing from the list has its button hidden.
		if(ad.getAllowedBookings()!=null)
		{
			ArrayList<String> allowedBookingsList = ad.getAllowedBookings();
			if(!allowedBookingsList.contains("free"))
			{
				bookFreeButton.setVisibility(View.GONE);
			}

			if(!allowedBookingsList.contains("paid"))
			{
				bookPaidButton.setVisibility(View.GONE);
			}
			if(!allowedBookingsList.contains("instant"))
			{
				instantPayButton.setVisibility(View.GONE);
			}
		}

		bookingLayout.setVisibility(View.VISIBLE);

	}


	/**
	 * Called only for users who are not the owner. Buttons for actions the user has already taken
	 * start in their highlighted state, taken from the ad's flags.
	 */
	private void setupInteractionButtons(){
		mailButton = (ImageButton)findViewById(R.id.mailButton);

		if("SOLD".equalsIgnoreCase(ad.getStatus()))
			mailButton.setVisibility(View.GONE);

		ratingButton = (ImageButton)findViewById(R.id.ratingButton);
		likeButton=(ImageButton)findViewById(R.id.likeButton);
		shareButton=(ImageButton)findViewById(R.id.shareButton);
		watchlistButton=(ImageButton)findViewById(R.id.watchlistButton);
		reportButton=(ImageButton)findViewById(R.id.reportButton);
		if(ad.isLiked()){
			likeButton.setBackgroundResource(R.drawable.purple_selector_normal);
			likeButton.setImageResource(R.drawable.ad_detail_liked);
		}
		if(ad.isRated()){
			ratingButton.setBackgroundResource(R.drawable.purple_selector_normal);
			ratingButton.setImageResource(R.drawable.ad_detail_rated);
		}
		if(ad.isWatchlisted()){
			watchlistButton.setBackgroundResource(R.drawable.purple_selector_normal);
			watchlistButton.setImageResource(R.drawable.ad_detail_watchlisted);
		}
		if(ad.isReported()){
			reportButton.setBackgroundResource(R.drawable.purple_selector_normal);
			reportButton.setImageResource(R.drawable.ad_detail_reported);
		}
		mailButton.setOnClickListener(this);
		ratingButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		watchlistButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
	}

	final AdDetailActivity getSelf(){
		return this;
	}
	/**
	 * The popup is closed whether or not the confirm dialog opens. The status change itself is
	 * left to MarkSoldConfirmListener.
	 */
	private void markAsSold(){
		if("SOLD".equals(ad.getStatus()))
			AppUtils.showRedToast(this, "Already sold!");
		else
			AppUtils.showConfirmDialog(getSelf(), "Mark as sold", R.drawable.posted_ad_mark_as_sold,
					"Mark this ad sold? Once sold cannot be undone",
					new MarkSoldConfirmListener(this), null);
		hideDropdown();
	}
	private void editAd(){
		if(AppUtils.isNetworkAvailable(getSelf(), 0)){
			AnalyticsTracker.trackEvent(getSelf(), "DETAIL ACTIVITY", "PRODUCT UPDATE", "EDIT AD", null, -1);
			hideDropdown();
			// Opens the edit screen for this ad's id with FLAG_ACTIVITY_CLEAR_TOP, so an existing
			// instance of that screen further down the task's back stack is reused.
			startActivity(new Intent(getSelf(), AdAddUpdateActivity.class)
			.putExtra("itemId", ad.getItemId()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		else
			AppUtils.showRedToast(this, "Internet not available");
	}
	/**
	 * No network check is made before the confirm dialog; the deletion is left to
	 * DeleteAdConfirmListener.
	 */
	private void deleteAd(){
		AppUtils.showConfirmDialog(getSelf(), "Delete", R.drawable.icon_delete_ad,
				"This ad will be deleted.", new DeleteAdConfirmListener(this), null);
		hideDropdown();
	}

	/**
	 * The local rated flag blocks a second rating. onRateResult sets that flag only after the
	 * server accepts a rating.
	 */
	private void rateAd() {
		if(ad.isRated())
			AppUtils.showRedToast(this, "Already rated");
		else
			AppUtils.showRatingDialog(getSelf(), ad.getItemId());

	}

	private void likeAd(){
		if(AppUtils.isNetworkAvailable(getSelf(), 0)){
			// The label reflects the state before the toggle, so it records the action being
			// attempted.
			AnalyticsTracker.trackEvent(getSelf(), "DETAIL ACTIVITY", "PRODUCT INTERACTION", 
					"LIKE AD", liked?"UNLIKED":"LIKED", -1);
			// Disabled so repeated taps cannot start more tasks. onLikeResult re-enables it
			// whether the request succeeds or fails.
			likeButton.setEnabled(false);
			// Like and watchlist share AdActionTask and differ only in which of the first two
			// flags is true.
			new AdActionTask(getSelf(), true, false, false).execute(ad.getItemId());
		}
		else
			AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
	}

	private void shareAd(){				
		String title=ad.getTitle();
		// The shared link is the ad's public page, built from its slug.
		String link="http://marketplace.example/#!/post/"+ad.getSlug();

		// Same single-dialog handling as showLoginDialog, under the same "dialog" tag.
		android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		ShareDialogFragment newFragment = ShareDialogFragment.newInstance(title, link);
		newFragment.setAdActivity(this);
		newFragment.show(ft, "dialog");
	}

	private void mailSeller(){
		if(AppUtils.isNetworkAvailable(getSelf(), 0))
			AppUtils.showMailDialog(getSelf(), ad.getItemId());
		else
			AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
	}

	private void openComments(){
		if(AppUtils.isNetworkAvailable(getSelf(), 0)){
			// When the user comes back from the comments screen, onResume redraws the slots and
			// the comment count from the shared store.
			Intent commentIntent=new Intent(getSelf(),CommentsActivity.class);
			commentIntent.putExtra("itemId", ad.getItemId());
			startActivity(commentIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		else
			AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
	}

	private void toggleWatchlist(){
		if(AppUtils.isNetworkAvailable(getSelf(), 0)){
			AnalyticsTracker.trackEvent(getSelf(), "DETAIL ACTIVITY", "PRODUCT INTERACTION", 
					"WATCHLIST AD", watchlisted?"REMOVED FROM WATCLIST":"ADDED TO WATCHLIST", -1);
			// Stays disabled until onWatchlistResult runs.
			watchlistButton.setEnabled(false);
			new AdActionTask(getSelf(), false, true, false).execute(ad.getItemId());
		}
		else
			AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
	}

	/**
	 * The new state is the opposite of the local flag, not a value sent by the server. The result
	 * is written to both the DTO and the shared selected ad, so other screens see it too. The
	 * server's likesCount replaces the counter.
	 */
	public void onLikeResult(int likesCount, boolean success, String message) {
		if(success){
			if(liked){
				liked=false;
				ad.setLiked(liked);
				appState.getSelectedAd().setLiked(liked);
				likeButton.setBackgroundResource(R.drawable.purple_selector_unchecked);
				likeButton.setImageResource(R.drawable.ad_detail_like);
				AppUtils.showRedToast(this, "Unliked");
			}
			else{
				liked=true;
				ad.setLiked(liked);
				appState.getSelectedAd().setLiked(liked);
				likeButton.setBackgroundResource(R.drawable.purple_selector_normal);
				likeButton.setImageResource(R.drawable.ad_detail_liked);
				AppUtils.showRedToast(this, "Liked");
			}
			itemCountContainer.setLikes(likesCount);
		}
		else
			AppUtils.showSimpleMessageDialog(message, this);
		likeButton.setEnabled(true);
	}	

	protected void setViewAlpha(View v, float alpha) {
		Animation anim = new AlphaAnimation(alpha, alpha);
		addAnimation(anim);
	}
	protected synchronized void addAnimation(Animation a) {
		ArrayList<Animation> mPendingAnimations = new ArrayList<Animation>();
		mPendingAnimations.add(a);
	}

	/**
	 * Called once the detail request finishes. The layout is set and the action bar prepared
	 * before the null check, so the error dialog is shown over the real screen; on null, message
	 * is the dialog's text.
	 */
	public void onAdLoaded(AdDetailDTO contents, String message) {
		setContentView(R.layout.activity_ad_detail);
		setupActionBar();
		
		if(contents == null){
			AppUtils.showMessageDialogAndFinish(message, getSelf(), getSelf());
		}
		else{
			// liked and watchlisted are copied here because the result handlers flip these local
			// copies and not the DTO flags.
			ad = contents;
			liked = ad.isLiked();
			watchlisted = ad.isWatchlisted();	
			// Marks the shared data as changed and copies the fresh comment count to the selected
			// ad. refreshComments and updateCommentCount read the count from there.
			appState.setDataChanged(true);
			appState.getSelectedAd().setCommentCount(contents.getCommentCount());
			
			// Binding has to happen after ad is set and before the scroll view, the popup and
			// populateAd use the view fields.
			bindViews();
			
			scrollView.setActionBar(actionBar);
			scrollView.setHeaderDrawable(actionBarBackground);
			scrollView.setHeaderLayout(productHeader);
			scrollView.setFooterView(footerView);
			scrollView.setProductName(contents.getTitle());
			scrollView.setContext(this);

			// Requests up to 6 posts from the same category, excluding this ad. The result arrives
			// in onResult.
			String relatedPostsUrl = "https://marketplace.example/api/category/"
					+ contents.getCategoryId() + "/posts?limit=6&except[]=" + contents.getItemId();
			relatedPostsTask = new RelatedProductsTask(this, new HttpGetRequest(
					AppUtils.buildApiRequest(this, relatedPostsUrl, null)));
			relatedPostsTask.execute();

			// The options popup exists only for the owner, matching the owner-only menu item.
			if(ad.isOwner())
				setupSettingsPopup();
			if(contents.getImages()!=null&&!contents.getImages().isEmpty())
				Logger.log("Product Image LINK ::::: "+contents.getImages().get(0).getUrl());
			// Rebuilds the menu now that ad is known, so onCreateOptionsMenu can show the owner
			// item.
			supportInvalidateOptionsMenu();
			populateAd(contents);
		}		
	}

	@Override
	public void onError(String message) {
		// Redraws the slots from the comments already held in the shared store.
		refreshComments();
	}

	/**
	 * On success the server's average rating replaces the counter, and the rated flag then blocks
	 * further ratings.
	 */
	public void onRateResult(String avgRating, boolean success, String message) {
		if(success){
			itemCountContainer.setRating(avgRating);
			ad.setRated(true);
			ratingButton.setBackgroundResource(R.drawable.purple_selector_normal);
			ratingButton.setImageResource(R.drawable.ad_detail_rated);
			AppUtils.showRedToast(this, "Rated");
		}
		else
			AppUtils.showSimpleMessageDialog(message, this);
		ratingButton.setEnabled(true);
	}

	@Override
	public void onItemsLoaded(List<Comment> comments, String message) {
	}

	@Override
	public void onResult(ArrayList<Ad> relatedPosts) {
		// An empty result hides the whole related-posts section. Otherwise each tap is handled by
		// RelatedPostClickListener, which receives the same list.
		if(relatedPosts.isEmpty()){
			relatedPostsLayout.setVisibility(View.GONE);
		
		}
		else{
			relatedPostsLayout.setVisibility(View.VISIBLE);

			RelatedPostAdapter adapter = new RelatedPostAdapter(this, relatedPosts);
			relatedPostsList.setAdapter(adapter);
			relatedPostsList.setOnItemClickListener(new RelatedPostClickListener(this, relatedPosts));
		}
	}

	/**
	 * On success the status becomes "SOLD": the owner popup loses its sold-only items and comment
	 * input is disabled.
	 */
	public void onMarkSoldResult(boolean success, String message) {
		if(success){
			ad.setStatus("SOLD");
			statusText.setText(ad.getStatus());
			hideSoldActions();
			commentBottomView.setInteractionAllowed(false, appState.getSelectedAd().getCommentCount());
		}
		else
			AppUtils.showSimpleMessageDialog(message, this);
		markSoldItem.setEnabled(true);
	}

	@Override
	public void onLoadStarted() {
	}

	/**
	 * Receives the id stored by showLoginDialog and reruns the gated action only if the user is
	 * now logged in. Ids of ungated actions are ignored.
	 */
	public void onButtonClicked(int viewId)
	{
		switch(viewId)
		{
		case R.id.likeButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				likeAd();
			break;
		case R.id.mailButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				mailSeller();
			break;
		case R.id.ratingButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				rateAd();
			break;
		case R.id.reportButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				reportAd();
			break;
		case R.id.watchlistButton:
			if(UserPrefs.isLoggedIn(getSelf()))
				toggleWatchlist();
			break;
		case R.id.button_book_free:
			if(UserPrefs.isLoggedIn(getSelf()))
				startBooking("FREE BOOKING");
			break;
		case R.id.button_book_paid:
			if(UserPrefs.isLoggedIn(getSelf()))
				startBooking("PAID BOOKING");
			break;
		case R.id.button_instant_pay:
			if(UserPrefs.isLoggedIn(getSelf()))
				startBooking("INSTANT PURCHASE");
			break;		
		}		
	}	

	/**
	 * The shared list is redrawn first, then commentBottomView receives the updated list and its
	 * message.
	 */
	@Override
	public void onItemsUpdated(List<Comment> comments, String message) {
		refreshComments();
		commentBottomView.showComments(comments, message);
	}
	/**
	 * Mail success only shows a toast. The mail button is re-enabled after it was disabled through
	 * disableMail.
	 */
	public void onMailResult(boolean success, String message){
		if(success)
			AppUtils.showRedToast(this, "Mail Sent");
		else
			AppUtils.showSimpleMessageDialog(message, this);
		mailButton.setEnabled(true);
	}
	/**
	 * Marks the ad as reported so reportAd refuses a second report.
	 */
	public void onReportResult(boolean success, String message){
		if(success){
			ad.setReported(true);
			reportButton.setBackgroundResource(R.drawable.purple_selector_normal);
			reportButton.setImageResource(R.drawable.ad_detail_reported);
			AppUtils.showRedToast(this, "Ad Reported");
		}
		else
			AppUtils.showSimpleMessageDialog(message, this);
		reportButton.setEnabled(true);
	}
	/**
	 * Flips the local watchlisted flag on success; unlike onLikeResult, it updates only the DTO
	 * and not the shared selected ad.
	 */
	public void onWatchlistResult(boolean success, String message) {
		if(success){
			if(watchlisted){
				watchlisted=false;
				ad.setWatchlisted(false);
				watchlistButton.setBackgroundResource(R.drawable.purple_selector_unchecked);
				watchlistButton.setImageResource(R.drawable.ad_detail_watchlist);
				AppUtils.showRedToast(this, "Removed from watchlist");
			}
			else{
				watchlisted=true;
				ad.setWatchlisted(true);
				watchlistButton.setBackgroundResource(R.drawable.purple_selector_normal);
				watchlistButton.setImageResource(R.drawable.ad_detail_watchlisted);
				AppUtils.showRedToast(this, "Added to watchlist");
			}
		}
		else
			AppUtils.showSimpleMessageDialog(message, this);
		watchlistButton.setEnabled(true);
	}

	/**
	 * Its public method(View) signature is the form Android requires for a handler named in a
	 * layout's android:onClick attribute.
	 */
	public void dismissDropdown(View v){
		hideDropdown();
	}	

	/**
	 * Refreshes the comment counter from the shared current ad.
	 */
	public void updateCommentCount(){
		itemCountContainer.setCommentCount(appState.getSelectedAd().getCommentCount());
	}

	/**
	 * Only the first two comments are shown, in the two fixed slots. "Load more" appears once the
	 * ad's total exceeds 2. A list of one entry fills slot 1; longer lists fill both slots.
	 */
	public void refreshComments(){
		List<Comment> comments = appState.getComments();

		// A null list leaves the comment area unchanged.
		if (comments != null) {
			int commentCount = appState.getSelectedAd().getCommentCount();
			int listLength = comments.size();
			
			Logger.log("Chech length of commentlist :: " + listLength);
			
			// commentCount comes from the shared ad, and listLength from the shared list. For
			// example, count 5 with 2 listed calls updateLoadMore(true, 3) and fills both slots.
			// Count 1 with 1 listed calls updateLoadMore(false, 2), fills slot 1 and hides slot 2.
			// If the count is above 0 but the list is empty, neither slot changes.
			if (commentCount > 0) {
				if (commentCount> 2) {
					commentBottomView.updateLoadMore(Boolean.valueOf(true), 3);
				} else {
					commentBottomView.updateLoadMore(Boolean.valueOf(false), 2);
				}
				
				if (listLength == 1) {
					populateComment1(comments.get(0));
					commentLayout2.setVisibility(View.GONE);
				} else if (listLength >= 2) {
					populateComment1(comments.get(0));
					populateComment2(comments.get(1));
				}
			} else {
				// A sold ad with no comments shows an italic "no comments" text, since new
				// comments are disabled on sold ads.
				if ("SOLD".equalsIgnoreCase(ad.getStatus())) {
					TextView noCommentText = (TextView) findViewById(R.id.noCommentTextView);
					noCommentText.setVisibility(View.VISIBLE);
					noCommentText.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC),Typeface.ITALIC);
				}
				commentBottomView.updateLoadMore(Boolean.valueOf(false), 0);
				commentLayout1.setVisibility(View.GONE);
				commentLayout2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every finish, including the one from the "finish" message dialogs, uses the slide
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	/**
	 * The caller disables the button while its request runs; onRateResult enables it again.
	 */
	public void disableRating() {
		ratingButton.setEnabled(false);
	}
	public void disableMail(){
		mailButton.setEnabled(false);
	}

	/**
	 * Reporting is refused when the ad is already marked as reported. Otherwise it needs the
	 * network before the report dialog opens.
	 */
	public void reportAd(){
		if(ad.isReported())
			AppUtils.showRedToast(this, "Ad already reported.");
		else
			if(AppUtils.isNetworkAvailable(getSelf(), 0))
				AppUtils.showReportDialog(getSelf(), ad.getItemId());
			else
				AppUtils.showSimpleMessageDialog("Internet not available", getSelf());
	}
	public void disableReport(){
		reportButton.setEnabled(false);
	}	

	/**
	 * Results are delivered before onResume, so this uses the authManager assigned in onCreate.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		authManager.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While a booking is in progress, Back resets the booking view instead of leaving.
		// Otherwise it leaves the normal way and puts the shared transparent-capable background
		// back on the bar.
		if (bookingFragment != null && bookingFragment.bookingInProgress)
			bookingFragment.resetBookingView();
		else{
			super.onBackPressed();
			getSupportActionBar().setBackgroundDrawable(actionBarBackground);
		}
	}

	@Override
	public void onClick(View v) {
		handleButtonClick(v.getId());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Window features must be requested before any content is set. Here content is set only
		// later, in onAdLoaded.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);		
		// The bar stays hidden while the ad loads; setupActionBar shows it again.
		getSupportActionBar().hide();		
		// The overlay lets the gallery draw under the transparent action bar.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		AnalyticsTracker.trackScreen(this, "DETAIL ACTIVITY");
		commentListener=this;
		if(getIntent().getExtras().containsKey("itemId")){
			itemId=getIntent().getExtras().getString("itemId");
		}
		// Booking-update state is read only when this key is present. Otherwise the defaults for a
		// new booking remain.
		if(getIntent().getExtras().containsKey("isBookingUpdatedToPurchase")){
			bookingUpdatedToPurchase = getIntent().getExtras().getBoolean("isBookingUpdatedToPurchase",false);
			bookingId = getIntent().getExtras().getString("bookingId");
			bookedQuantity = getIntent().getExtras().getString("bookedQuantity");
			allowedBookings = getIntent().getStringArrayListExtra("allowedBookings");
			Logger.log("Onlist item click Quantity " + getIntent().getExtras().getString("bookedQuantity"));
		}
		Logger.log("Change booking to purchase status :: " + bookingUpdatedToPurchase);	
		// Casting the application context gives the shared store that holds the selected ad and
		// its comments.
		appState=((ApplicationStateStore)getApplicationContext());
		authManager=com.sromku.simple.fb.SimpleFacebook.getInstance(this);
		// Offline, the screen shows a message and finishes without ever setting its layout.
		if(AppUtils.isNetworkAvailable(getSelf(), 0)){
			Logger.log("Post Id :: " + itemId);
			new PostDetailsTask(this, 0).execute(itemId);
		}
		else
			AppUtils.showMessageDialogAndFinish("Internet not available", getSelf(), getSelf());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is cleared before inflating, so repeated invalidation does not add duplicate
		// items.
		menu.clear();
		
		getMenuInflater().inflate(R.menu.item_detail_menu, menu);
		
		// The first menu item (the owner options) is shown only when the ad has loaded and belongs
		// to the current user.
		if(ad==null)
			menu.getItem(0).setVisible(false);
		else if(!ad.isOwner()){
			Logger.log("not owner");
			menu.getItem(0).setVisible(false);
		}
		else{			
			menu.getItem(0).setVisible(true);
		}
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		// Up goes straight to the superclass back handling rather than this class's onBackPressed,
		// then restores the action bar background.
		case android.R.id.home:
			super.onBackPressed();
			getSupportActionBar().setBackgroundDrawable(actionBarBackground);
			break;
		case R.id.action_item_details:
			// Tapping the owner item opens the popup below it, and tapping it again closes it.
			if(popupShowing)
				hideDropdown();
			else{
				popupShowing=true;
				optionsPopup.showAsDropDown(findViewById(R.id.action_item_details));
			}
			break;
		}


		return true;
	}	

	@Override
	protected void onResume() {
		super.onResume();
		// The auth manager is fetched again on every resume and its login state is stored.
		authManager=com.sromku.simple.fb.SimpleFacebook.getInstance(this);
		loggedIn=authManager.isLogin();
		// Refreshing only after binding redraws comments changed on the comments screen without
		// touching unbound views during the first load.
		if(viewsBound){
			refreshComments();
			updateCommentCount();
		}
	}	
}
