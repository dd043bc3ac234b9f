/*
 * Incremental contact data split into a user part and a department part, each holding separate
 * save and update lists of DTOs. It only stores references. The setters keep the lists passed in
 * and the getters return those same lists. Every list, and each of the two parts, is null until
 * its setter is called.
 */
package com.zallevan.virsical.contacts.bean;

import java.util.List;

/**
 * 增量联系人数据
 */
public class ContactsIncreData {
    
    private User user;
    
    private Dept dept;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }

    /**
     * Holds the UserDto changes; save and update are independent lists, and either may be null
     * while the other is filled.
     */
    public static class User {
        
        private List<UserDto> save;

        private List<UserDto> update;

        public List<UserDto> getSave() {
            return save;
        }

        public void setSave(List<UserDto> save) {
            this.save = save;
        }

        public List<UserDto> getUpdate() {
            return update;
        }

        public void setUpdate(List<UserDto> update) {
            this.update = update;
        }
        
    }
    
    public static class Dept {
        
        private List<DeptDto> save;
        
        private List<DeptDto> update;

        public List<DeptDto> getSave() {
            return save;
        }

        public void setSave(List<DeptDto> save) {
            this.save = save;
        }

        public List<DeptDto> getUpdate() {
            return update;
        }

        public void setUpdate(List<DeptDto> update) {
            this.update = update;
        }
        
    }

}
