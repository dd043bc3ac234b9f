/*
 * Response body that carries a single CustomGroup in resObj, plus the fields that BaseResult
 * defines.
 */
package com.zallevan.virsical.contacts.manage.dto;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.protocol.result.BaseResult;

public class CustomGroupSubmitResult extends BaseResult
{
    private CustomGroup resObj ;

    public CustomGroup getResObj()
    {
        return resObj;
    }

    public void setResObj(CustomGroup resObj)
    {
        this.resObj = resObj;
    }
}
