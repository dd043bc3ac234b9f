/*
 * Parcelable picture item with an id, thumbnail and full paths, a selection flag and a Uri.
 * writeToParcel writes the fields in the same order that the private Parcel constructor, reached
 * through CREATOR, reads them back. Any field added to one side must be added to the other in the
 * same position, or the later fields will be read wrongly.
 */
package com.zallevan.virsical.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class WorkMomentPicItem implements Parcelable {
	public String imageId;
	// 缩略图路径
	public String thumbnailPath;
	// 原图路径
	public String imagePath;
	//isSelected字段，用来记录所属文件夹中，是否选个该图
	public boolean isSelected = false;
	// URL
	public Uri imagelUri;

	public WorkMomentPicItem() {

	}

	private WorkMomentPicItem(final Parcel pIn) {
		imageId = pIn.readString();
		thumbnailPath = pIn.readString();
		imagePath = pIn.readString();
		// A boolean goes over the parcel as a byte of 1 or 0, and any non-zero byte reads back as
		// true.
		isSelected = pIn.readByte() != 0;
		// readValue pairs with writeValue, which records the value's type, so a null Uri also
		// round-trips.
		imagelUri = (Uri) pIn.readValue(Uri.class.getClassLoader());
	}

	/**
	 * Returns the same static CREATOR instance on every call.
	 */
	public static Creator<WorkMomentPicItem> getCreator() {
		return CREATOR;
	}

	/** Static field used to regenerate object, individually or as arrays */
	public static final Creator<WorkMomentPicItem> CREATOR = new Creator<WorkMomentPicItem>() {

		@Override
		public WorkMomentPicItem createFromParcel(final Parcel pIn) {
			return new WorkMomentPicItem(pIn);
		}

		@Override
		public WorkMomentPicItem[] newArray(final int pSize) {
			return new WorkMomentPicItem[pSize];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because the item writes no file descriptors into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel pDest, final int pFlags) {
		pDest.writeString(imageId);
		pDest.writeString(thumbnailPath);
		pDest.writeString(imagePath);
		pDest.writeByte((byte) (isSelected ? 1 : 0));
		pDest.writeValue(imagelUri);
	}
}
