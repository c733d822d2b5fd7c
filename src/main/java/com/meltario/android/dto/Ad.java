/*
 * A plain holder whose only logic is the analytics conversion. Several accessor names map onto one
 * field, so a value set under one name is read under all of its aliases. It is Serializable
 * without a declared serialVersionUID, so the default version is computed from the class shape.
 * Changing its fields or methods makes earlier serialized copies unreadable.
 */
package com.meltario.android.dto;

import java.io.Serializable;

/**
 * One ad as the feeds, lists and cache stores hold it. The parsers and the screens name some
 * values differently; each such pair reads and writes one field here.
 */
public class Ad implements Serializable {

	/**
	 * Shared by getId, getItemId and getProductId, and written by setId, setItemId and setAdKey.
	 */
	private String id;
	private String name;
	private String description;
	private String price;
	private String status;
	/**
	 * Written by setThumbnailUrl, setImageUrl and setImageLink, and read by getThumbnailUrl and
	 * getImageLink.
	 */
	private String thumbnailUrl;
	private String remainingDays;
	/**
	 * Also written and read as expireDate.
	 */
	private String expiryDate;
	/**
	 * viewCount and likeCount are also reached as views and likes, and commentCount is also set as
	 * totalComments. All are 0 until set.
	 */
	private int viewCount;
	private int likeCount;
	private int commentCount;
	private int imageCount;
	/**
	 * Also written by setRatingAverage; 0.0 until either setter runs.
	 */
	private double rating;
	private boolean liked;
	private boolean bookable;
	/**
	 * Written by setVerifiedSeller and read through isVerified.
	 */
	private boolean verifiedSeller;
	/**
	 * Written by setRemoving and read only through isDeleteHidden.
	 */
	private boolean removing;
	private boolean saved;
	private boolean inHouseAd;
	private boolean promoted;
	private boolean edited;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return id;
	}

	public void setItemId(String itemId) {
		this.id = itemId;
	}

	public String getProductId() {
		return id;
	}

	public void setAdKey(String adKey) {
		this.id = adKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.thumbnailUrl = imageUrl;
	}

	public String getImageLink() {
		return thumbnailUrl;
	}

	public void setImageLink(String imageLink) {
		this.thumbnailUrl = imageLink;
	}

	/** Days left before the ad expires, shown as "expiring in". */
	public String getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(String remainingDays) {
		this.remainingDays = remainingDays;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getExpireDate() {
		return expiryDate;
	}

	public void setExpireDate(String expireDate) {
		this.expiryDate = expireDate;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getViews() {
		return viewCount;
	}

	public void setViews(int views) {
		this.viewCount = views;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getLikes() {
		return likeCount;
	}

	public void setLikes(int likes) {
		this.likeCount = likes;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setTotalComments(int totalComments) {
		this.commentCount = totalComments;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setRatingAverage(double ratingAverage) {
		this.rating = ratingAverage;
	}

	public boolean isLiked() {
		return liked;
	}

	/**
	 * Returns the same field as isLiked.
	 */
	public boolean getLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isBookable() {
		return bookable;
	}

	public void setBookable(boolean bookable) {
		this.bookable = bookable;
	}

	public boolean isVerified() {
		return verifiedSeller;
	}

	public void setVerifiedSeller(boolean verifiedSeller) {
		this.verifiedSeller = verifiedSeller;
	}

	/** True while the ad is being removed from the watchlist; its delete button stays hidden. */
	public boolean isDeleteHidden() {
		return removing;
	}

	public void setRemoving(boolean removing) {
		this.removing = removing;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setInHouseAd(boolean inHouseAd) {
		this.inHouseAd = inHouseAd;
	}

	public void setPromoted(boolean promoted) {
		this.promoted = promoted;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}

	/** The ad as an analytics product (id and name). */
	public com.google.android.gms.analytics.ecommerce.Product toImpressionItem() {
		// Builds a new Product on each call carrying only id and name. AdDetailDTO.getPriceValue
		// adds the price to this result.
		return new com.google.android.gms.analytics.ecommerce.Product().setId(id).setName(name);
	}

	public com.google.android.gms.analytics.ecommerce.Product getTrackingValue() {
		// The same content as toImpressionItem, also a new instance per call.
		return toImpressionItem();
	}
}
