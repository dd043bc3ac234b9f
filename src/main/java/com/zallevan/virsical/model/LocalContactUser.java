package com.zallevan.virsical.model;

import com.zallevan.virsical.ContactsUser;
import java.util.List;

/**
 * A contact from the phone's address book (adType 1), shown beside the enterprise contacts.
 */
public class LocalContactUser extends ContactsUser implements Cloneable {

    private int localContactsId;
    private String photoUri;
    private String photoThumbUri;
    private String company;
    private List<String> numbers;
    private String allNumberStr;
    private int selectNumberType;

    public int getLocalContactsId() {
        return localContactsId;
    }

    public void setLocalContactsId(int localContactsId) {
        this.localContactsId = localContactsId;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public String getAllNumberStr() {
        return allNumberStr;
    }

    public void setAllNumberStr(String allNumberStr) {
        this.allNumberStr = allNumberStr;
    }

    public void setSelectNumberType(int selectNumberType) {
        this.selectNumberType = selectNumberType;
    }

    @Override
    public String getBigPhotoUrl() {
        return photoUri;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
