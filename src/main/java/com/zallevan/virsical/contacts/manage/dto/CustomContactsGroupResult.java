/*
 * Response body that carries a list of CustomContactsGroupDTO objects in resObjs, in addition to
 * the fields that BaseResult supplies.
 */
package com.zallevan.virsical.contacts.manage.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class CustomContactsGroupResult extends BaseResult {
    private List<CustomContactsGroupDTO> resObjs;

    public List<CustomContactsGroupDTO> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CustomContactsGroupDTO> resObjs) {
        this.resObjs = resObjs;
    }

}
