/*
 * Holds a list of AnnexList entries and rebuilds them into at most five groups, keyed by the time
 * group code that each AnnexInfo carries. getAll asks each entry's getTimeList for its time groups
 * and merges groups with the same code across all entries. It then sorts each merged group in
 * descending order of the text form of createTime. It returns one AnnexList per non-empty code, in
 * the order 1 to 5. The optional file-existence filter is applied inside getTimeList, before any
 * merging takes place.
 */
package com.zallevan.virsical.activity.message.annex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnnexData implements Serializable {
    /**
     * This field can be replaced with null through setResObj; getAll treats null the same as an
     * empty list.
     */
    private List<AnnexList> resObj = new ArrayList<>();

    /**
     * @return the resObj
     */
    public List<AnnexList> getResObj() {
        return resObj;
    }

    /**
     * @param resObj the resObj to set
     */
    public void setResObj(List<AnnexList> resObj) {
        this.resObj = resObj;
    }

    /**
     * 将获取到的原始附件信息转化为按类型并按时间分组
     *
     * @param needNotExist true需要过滤不存在的
     */
    @SuppressWarnings("unchecked")
    public List getAll(boolean needNotExist) {
        // This raw list collects the AnnexList results and is returned empty when there is nothing
        // to group.
        List tList = new ArrayList<>();
        if (resObj == null || resObj.isEmpty()) {
            return tList;
        }
        List rec = new ArrayList<>();
        List docx = new ArrayList<>();
        List imgs = new ArrayList<>();
        List nets = new ArrayList<>();
        List other = new ArrayList<>();
        for (int i = 0; i < resObj.size(); i++) {
            // The type codes returned here are time group codes from AnnexInfo.getTimeType, not
            // the codes of the entry itself, so the buckets below collect items by time group
            // across every entry. For example, if entry A yields groups 1 and 3 and entry B yields
            // group 1, both group-1 lists end up together in the first bucket.
            List<AnnexList> tempObj = resObj.get(i).getTimeList(needNotExist);
            if (tempObj == null || tempObj.isEmpty()) {
                continue;
            }
            for (AnnexList annexList : tempObj) {
                // getTimeList only produces codes 1 to 5, so every group it returns lands in
                // exactly one of these buckets.
                switch (annexList.getAnnexType()) {
                    case 1:
                        rec.addAll(annexList.getAnnexObjs());
                        break;
                    case 2:
                        docx.addAll(annexList.getAnnexObjs());
                        break;
                    case 3:
                        imgs.addAll(annexList.getAnnexObjs());
                        break;
                    case 4:
                        nets.addAll(annexList.getAnnexObjs());
                        break;
                    case 5:
                        other.addAll(annexList.getAnnexObjs());
                        break;
                }
            }
        }
        if (!rec.isEmpty()) {
            // Merged buckets are sorted again because items from different entries are
            // interleaved. The comparator compares the string form of createTime character by
            // character, so "1700" sorts before "1800"; the reverse below then makes the order
            // descending.
            Collections.sort(rec, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(rec);
            // Buckets are appended in fixed code order and empty ones are skipped, so a group's
            // index in the result need not equal its code. For example, if only buckets 1 and 3
            // have items, they sit at indexes 0 and 1.
            tList.add(getList(1, rec));
        }
        if (!docx.isEmpty()) {
            Collections.sort(docx, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(docx);
            tList.add(getList(2, docx));
        }
        if (!imgs.isEmpty()) {
            Collections.sort(imgs, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(imgs);
            tList.add(getList(3, imgs));
        }
        if (!nets.isEmpty()) {
            Collections.sort(nets, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(nets);
            tList.add(getList(4, nets));
        }
        if (!other.isEmpty()) {
            Collections.sort(other, new Comparator<AnnexInfo>() {
                @Override
                public int compare(AnnexInfo arg0, AnnexInfo arg1) {
                    int time = String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    if (time == 0) {
                        return String.valueOf(arg0.getCreateTime()).compareTo(String.valueOf(arg1.getCreateTime()));
                    }
                    return time;
                }
            });
            Collections.reverse(other);
            tList.add(getList(5, other));
        }
        return tList;
    }

    /**
     * Wraps the given list in a new AnnexList without copying it, so later changes to files show
     * up in the returned object.
     */
    AnnexList getList(int type, List<AnnexInfo> files) {
        AnnexList annexInfos = new AnnexList();
        annexInfos.setAnnexType(type);
        annexInfos.setAnnexObjs(files);
        return annexInfos;
    }
}
