/*
 * Adds the detail fields on top of Ad and keeps more alias pairs. The list getters return the
 * stored list itself, not a copy, so a caller that changes it changes this ad. Numeric fields are
 * 0 and flags false until set.
 */
package com.meltario.android.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The full ad: filled by PostDetailsTask for the detail screen, by the post form for AdPostTask and
 * by the cache stores. Where the writer and the reader name a value differently, both names use
 * one field.
 */
public class AdDetailDTO extends Ad {

	private String slug;
	private String categoryId;
	private String categoryName;
	private String email;
	private String postedTime;
	private String sellerId;
	private String sellerName;
	/**
	 * Written by setBookPrice and read by getBookingAmount; kept as text.
	 */
	private String bookPrice;
	/**
	 * Written by setBookQuantity and read by getBookableQuantity.
	 */
	private int bookQuantity;
	/**
	 * Written by setPurchaseQuantity and read by getAvailableQuantity.
	 */
	private int purchaseQuantity;
	/**
	 * Also written and read as coverPosition.
	 */
	private int coverImageIndex;
	private boolean rated;
	private boolean reported;
	/**
	 * Written by setWatchlisted or setAddedToWatchlist, whichever runs last.
	 */
	private boolean watchlisted;
	/**
	 * Written by setOwnAd and read by isOwner.
	 */
	private boolean ownAd;
	private boolean selected;
	/**
	 * Written by setBookTypes and read by getAllowedBookings.
	 */
	private ArrayList<String> bookTypes;
	private ArrayList<String> imageUrls;
	private ArrayList<AdImageDTO> images;
	private List<Comment> comments;

	public void setTitle(String title) {
		// Stores into Ad's name field, so getName and getTitle both return it.
		setName(title);
	}

	public String getSlug() {
		return slug;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPostedTime() {
		return postedTime;
	}

	public void setPostedTime(String postedTime) {
		this.postedTime = postedTime;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getBookingAmount() {
		return bookPrice;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public int getBookableQuantity() {
		return bookQuantity;
	}

	public void setBookQuantity(int bookQuantity) {
		this.bookQuantity = bookQuantity;
	}

	public int getAvailableQuantity() {
		return purchaseQuantity;
	}

	public void setPurchaseQuantity(int purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}

	public ArrayList<String> getAllowedBookings() {
		return bookTypes;
	}

	public void setBookTypes(ArrayList<String> bookTypes) {
		this.bookTypes = bookTypes;
	}

	public int getCoverImageIndex() {
		return coverImageIndex;
	}

	public void setCoverImageIndex(int coverImageIndex) {
		this.coverImageIndex = coverImageIndex;
	}

	public int getCoverPosition() {
		return coverImageIndex;
	}

	public void setCoverPosition(int coverPosition) {
		this.coverImageIndex = coverPosition;
	}

	public boolean isRated() {
		return rated;
	}

	public void setRated(boolean rated) {
		this.rated = rated;
	}

	public boolean isReported() {
		return reported;
	}

	public void setReported(boolean reported) {
		this.reported = reported;
	}

	public boolean isWatchlisted() {
		return watchlisted;
	}

	public void setWatchlisted(boolean watchlisted) {
		this.watchlisted = watchlisted;
	}

	public void setAddedToWatchlist(boolean addedToWatchlist) {
		this.watchlisted = addedToWatchlist;
	}

	public boolean isOwner() {
		return ownAd;
	}

	public void setOwnAd(boolean ownAd) {
		this.ownAd = ownAd;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Ids of the uploaded images, as the post form hands them to AdPostTask. */
	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public ArrayList<AdImageDTO> getImages() {
		return images;
	}

	public void setImages(ArrayList<AdImageDTO> images) {
		this.images = images;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	/** The ad as an analytics product with its price. */
	public com.google.android.gms.analytics.ecommerce.Product getPriceValue() {
		// getPrice must hold a plain decimal number. Double.parseDouble throws
		// NullPointerException on null and NumberFormatException on text such as a currency sign
		// or grouping commas. Example: "1500.00" gives 1500.0.
		return toImpressionItem().setPrice(Double.parseDouble(getPrice()));
	}
}
