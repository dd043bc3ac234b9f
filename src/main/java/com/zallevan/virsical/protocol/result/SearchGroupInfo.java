/*
 * Search hit pairing a GroupInfo with an int key index, ordered so sorting puts higher key indexes
 * first, then larger create times first.
 */
package com.zallevan.virsical.protocol.result;

public class SearchGroupInfo implements Comparable<SearchGroupInfo> {
	private GroupInfo groupInfo;
	private int keyIndex;
	
	public SearchGroupInfo(GroupInfo groupInfo, int keyIndex){
		this.groupInfo=groupInfo;
		this.keyIndex=keyIndex;
	}
	
	

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}



	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}



	public int getKeyIndex() {
		return keyIndex;
	}

	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}


	/**
	 * A smaller keyIndex returns 1 and sorts later; indexes 3 and 5 compare as 1, putting 5 first.
	 * Equal indexes fall through to compareTimeTo.
	 */
	@Override
	public int compareTo(SearchGroupInfo another) {
		if(keyIndex<another.keyIndex){
			return 1;
		}
		else if(keyIndex==another.keyIndex){
			return compareTimeTo(another);
		}
		else{
		 return -1;
		}
	}
	
	/**
	 * Same reversed order on getCreateTime; both groupInfo values must be non-null.
	 */
	private int compareTimeTo(SearchGroupInfo another){
		if (this.getGroupInfo().getCreateTime() < another.getGroupInfo().getCreateTime()) {
			return 1;
		} else if (this.getGroupInfo().getCreateTime() == another.getGroupInfo().getCreateTime()) {
			return 0;
		} else {
			return -1;
		}
	}
}
