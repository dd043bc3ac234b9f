/*
 * Generic result wrapper whose data holds either one T in resObj or a list of T in resObjs, the
 * list starting empty.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

public class ResponseResult<T> extends BaseResult{
    private ObjectData<T> data;

    public ObjectData<T> getData() {
        return data;
    }

    public void setData(ObjectData<T> data) {
        this.data = data;
    }



    /**
     * Private inner class whose own T shadows the outer one; code outside ResponseResult cannot
     * name ObjectData as a type.
     */
    private class ObjectData<T>{
        private T resObj;

        private List<T> resObjs = new ArrayList<T>();

        public T getResObj() {
            return resObj;
        }

        public void setResObj(T resObj) {
            this.resObj = resObj;
        }

        public List<T> getResObjs() {
            return resObjs;
        }

        public void setResObjs(List<T> resObjs) {
            this.resObjs = resObjs;
        }
    }
}
