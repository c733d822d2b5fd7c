/*
 * Moves between screens as a Parcelable. writeToParcel writes the five fields in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 * A field added to one must go into the other at the same position.
 */
package com.meltario.android.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad image: a server image (id, full-size url, thumbnail) or a local pick of the post form
 * (file name, uri of the cropped copy, upload state). The post form sends getImageName() for
 * images already on the server, so the server id and the image name are one field.
 */
public class AdImageDTO implements Parcelable {

	private String id;
	private String url;
	private String thumbUrl;
	private String imageUri;
	private boolean uploading;

	public AdImageDTO() {
	}

	private AdImageDTO(Parcel in) {
		id = in.readString();
		url = in.readString();
		thumbUrl = in.readString();
		imageUri = in.readString();
		// The boolean travels as an int: 1 for true, 0 for false.
		uploading = in.readInt() != 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageName() {
		return id;
	}

	public void setImageName(String imageName) {
		this.id = imageName;
	}

	public String getUrl() {
		return url;
	}

	public void setImageUrl(String imageUrl) {
		this.url = imageUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(url);
		dest.writeString(thumbUrl);
		dest.writeString(imageUri);
		dest.writeInt(uploading ? 1 : 0);
	}

	/**
	 * Android looks up a static field with exactly this name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<AdImageDTO> CREATOR = new Parcelable.Creator<AdImageDTO>() {
		@Override
		public AdImageDTO createFromParcel(Parcel in) {
			return new AdImageDTO(in);
		}

		@Override
		public AdImageDTO[] newArray(int size) {
			return new AdImageDTO[size];
		}
	};
}
