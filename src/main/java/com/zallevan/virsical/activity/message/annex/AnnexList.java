/*
 * Holds attachment items under a numeric type code and can split them into time groups.
 * getTimeList walks annexObjs and, when asked, drops items whose file FileUtil.isFile does not
 * confirm. It buckets the remaining items by their getTimeType codes 1 to 5 and returns a new
 * AnnexList for each non-empty bucket in code order, using the bucket's code as the type.
 * AnnexData.getAll relies on those returned codes being time group codes.
 */
package com.zallevan.virsical.activity.message.annex;

import com.zallevan.virsical.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnnexList implements Serializable {
    /**
     * In objects built by getTimeList or getList, this field holds the group code that was passed
     * in.
     */
    private int annexType;


    private List<AnnexInfo> annexObjs = new ArrayList<>();

    /**
     * @return the annexType
     */
    public int getAnnexType() {
        return annexType;
    }

    /**
     * @param annexType the annexType to set
     */
    public void setAnnexType(int annexType) {
        this.annexType = annexType;
    }


    /**
     * @return the annexObjs
     */
    public List<AnnexInfo> getAnnexObjs() {
        return annexObjs;
    }

    /**
     * @param annexObjs the annexObjs to set
     */
    public void setAnnexObjs(List<AnnexInfo> annexObjs) {
        this.annexObjs = annexObjs;
    }

    /**
     * 按照时间分组
     */
    @SuppressWarnings("unchecked")
    public List<AnnexList> getTimeList(boolean needNotExit) {
        List week = new ArrayList<>();
        List month = new ArrayList<>();
        List three = new ArrayList<>();
        List six = new ArrayList<>();
        List more = new ArrayList<>();
        List<AnnexList> tList = new ArrayList<>();
        int size = annexObjs.size();
        for (int i = 0; i < size; i++) {
            // When needNotExit is true, an item is kept only if FileUtil.isFile accepts its URL
            // and size, with the size cast to int before the call. When it is false, every item
            // goes on to grouping.
            if (needNotExit && !FileUtil.isFile(annexObjs.get(i).getAnnexUrl(), (int) annexObjs.get(i).getAnnexSize(), "")) {
                continue;
            }
            // An item whose time type is not 1 to 5 matches no case and is left out of the result.
            switch (annexObjs.get(i).getTimeType()) {
                case 1:
                    week.add(annexObjs.get(i));
                    break;
                case 2:
                    month.add(annexObjs.get(i));
                    break;
                case 3:
                    three.add(annexObjs.get(i));
                    break;
                case 4:
                    six.add(annexObjs.get(i));
                    break;
                case 5:
                    more.add(annexObjs.get(i));
                    break;
            }
        }
        if (!week.isEmpty()) {
            // Only the code-1 bucket is sorted, in descending order of the text form of
            // createTime. Buckets 2 to 5 keep the order in which their items appear in annexObjs.
            Collections.sort(week, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(week);
            tList.add(getList(1, week));
        }
        if (!month.isEmpty()) {
            tList.add(getList(2, month));
        }
        if (!three.isEmpty()) {
            tList.add(getList(3, three));
        }
        if (!six.isEmpty()) {
            tList.add(getList(4, six));
        }
        if (!more.isEmpty()) {
            tList.add(getList(5, more));
        }
        return tList;
    }


    /**
     * 将文件列表以一定的format加入到AnnexList中
     */
    public AnnexList getList(int type, List<AnnexInfo> files) {
        // The given list is stored as it is, not copied.
        AnnexList annexInfos = new AnnexList();
        annexInfos.setAnnexType(type);
        annexInfos.setAnnexObjs(files);
        return annexInfos;
    }
}
