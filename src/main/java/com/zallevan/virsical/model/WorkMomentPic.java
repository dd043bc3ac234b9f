/*
 * Groups picture items under a bucket name with a count. All fields are public, and count is set
 * separately rather than kept equal to the list size.
 */
package com.zallevan.virsical.model;

import java.util.ArrayList;

public class WorkMomentPic {
	public int count = 0;

	public String bucketName;

	public ArrayList<WorkMomentPicItem> imageList = new ArrayList<WorkMomentPicItem>();
}
