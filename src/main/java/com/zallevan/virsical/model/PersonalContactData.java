package com.zallevan.virsical.model;

import java.util.List;

/**
 * A contact read from the phone's address book, with its data rows.
 */
public class PersonalContactData {

    private String _id;
    private String display_name_alt;
    private String sort_key;
    private int type;
    private String mPhone;
    private List<PhoneData> phones;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDisplay_name_alt(String display_name_alt) {
        this.display_name_alt = display_name_alt;
    }

    public void setSort_key(String sort_key) {
        this.sort_key = sort_key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public List<PhoneData> getPhones() {
        return phones;
    }

    public void setPhones(List<PhoneData> phones) {
        this.phones = phones;
    }

    public class PhoneData {

        private String mimetype;
        private String data1;

        public String getMimetype() {
            return mimetype;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public String getData1() {
            return data1;
        }

        public void setData1(String data1) {
            this.data1 = data1;
        }
    }
}
