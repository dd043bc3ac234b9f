/*
 * Answers per-function permission questions from a list of FunctionAuthItem entries, each keyed by
 * an integer function index. Each public check looks up one fixed index through
 * getAuthByFunctionIndex and reads its state. isChangeByIndex compares two such lists at one index
 * to tell whether that entry moved into or out of state 0. The class keeps no instance state, and
 * its three public string constants are names exposed for other code.
 */
package com.zallevan.virsical.cache;

import java.util.List;

public class FunctionAuthCache {


    private static final String FUNCTION_AUTH_CACHE_PREF_NAME = "function_auth_cache_pref_name";

    public static final String ACTION_UPDATE_FUNCTION_ACCESS_CHANGE = "action_update_function_access_update";
    public static final String EXT_INT_CHANGE_TO_STATE = "ext_int_change_to_state";
    public static final String EXT_INT_CHANGE_INDEX = "ext_int_change_index";

    public static void updateAuthCache(final OnUpdateFinish callback) {

    }

    /**
     * Returns 1 when the index moves into state 0 (absent or nonzero before, state 0 now), -1 when
     * it leaves state 0 (state 0 before, absent or nonzero now), and 0 otherwise, so an absent
     * entry counts as not being in state 0. Example: old state 1 and new state 0 gives 1; old
     * state 0 with no new entry gives -1; both absent gives 0.
     */
    private static int isChangeByIndex(List<FunctionAuthItem> oldAuth,
                                       List<FunctionAuthItem> newAuth, int index) {
        FunctionAuthItem oldItem = getAuthByFunctionIndex(oldAuth, index);
        FunctionAuthItem newItem = getAuthByFunctionIndex(newAuth, index);
        if (oldItem == null) {
            if (newItem == null) {
                return 0;
            } else {
                if (newItem.getState() == 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            if (oldItem.getState() == 0) {
                if (newItem == null) {
                    return -1;
                } else {
                    if (newItem.getState() == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            } else {
                if (newItem == null) {
                    return 0;
                } else {
                    if (newItem.getState() == 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }

    }

    /**
     * An absent entry counts as permitted, so this returns true when index 1 has no item.
     * Otherwise only state 1 permits, and any other state such as 0 gives false. The checks below
     * apply the same rule to indexes 2, 4, 5 and 6.
     */
    public static boolean isVoiceMeetingHasAuthNoToast() {
        FunctionAuthItem voiMeetingItem = getAuthByFunctionIndex(1);
        if (voiMeetingItem == null) {
            return true;
        } else {
            return voiMeetingItem.getState() == 1;
        }
    }


    public static boolean isVideoMeetingHasAuthNoToast() {
        FunctionAuthItem voiMeetingItem = getAuthByFunctionIndex(2);
        if (voiMeetingItem == null) {
            return true;
        } else {
            return voiMeetingItem.getState() == 1;
        }

    }

    public static boolean isCallHasAuthNoToast() {
        FunctionAuthItem item = getAuthByFunctionIndex(4);
        if (item == null) {
            return true;
        } else {
            return item.getState() == 1;
        }

    }


    public static boolean isVoiceNoticeHasAuthNoToast() {
        FunctionAuthItem item = getAuthByFunctionIndex(5);
        if (item == null) {
            return true;
        } else {
            return item.getState() == 1;
        }

    }

    public static boolean isTaskHasAuthNotToast() {
        FunctionAuthItem item = getAuthByFunctionIndex(6);
        if (item == null) {
            return true;
        } else {
            return item.getState() == 1;
        }

    }

    public static void saveFunctionAuths(List<FunctionAuthItem> authItems) {

    }

    /**
     * Searches whatever list loadFunctionAuths returns, so its result depends entirely on that
     * loader.
     */
    private static FunctionAuthItem getAuthByFunctionIndex(int index) {
        return getAuthByFunctionIndex(loadFunctionAuths(), index);
    }

    /**
     * Linear scan that skips null entries and returns the first item whose index matches, so with
     * duplicate indexes the earlier one wins. A null list or no match gives null.
     */
    private static FunctionAuthItem getAuthByFunctionIndex(List<FunctionAuthItem> functionAuthItems,
                                                           int index) {
        if (functionAuthItems == null) {
            return null;
        }
        for (FunctionAuthItem item : functionAuthItems) {
            if (item != null && item.getIndex() == index) {
                return item;
            }
        }
        return null;
    }

    private static List<FunctionAuthItem> loadFunctionAuths() {
        return null;
    }


    /**
     * Callback type taken by updateAuthCache, with one method for success and one for failure that
     * carries a message.
     */
    public interface OnUpdateFinish {
        void onFinish();

        void onFailed(String msg);
    }

    public static boolean isVoiceMeetingHasAuth() {
        return false;
    }

    public static boolean isVideoMeetingHasAuth() {
        return false;
    }

    public static boolean isDataShareHasAuth() {
        return false;
    }

    public static boolean isCallHasAuth() {
        return false;
    }

    public static boolean isVoiceNoticeHasAuth() {
        return false;
    }

    public static boolean isTaskHasAuth() {
        return false;
    }
}
