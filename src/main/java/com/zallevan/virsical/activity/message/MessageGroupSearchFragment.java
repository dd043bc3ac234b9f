/*
 * Searches groups by keyword and shows the results as sections of an ExpandableListView. Local
 * matches come first, then a section of public groups from a server request is appended. A search
 * bar header drives the flow: its callbacks call searchAndShow, which queries GroupDataDAO,
 * rebuilds groupSearches and then posts the keyword to the server. groupSearches is both the
 * adapter's data and the lookup used on child clicks. searchSeq is incremented by every new
 * search, stop, clear and reset, so a server reply tied to an older value is dropped. A separate
 * chain posts a join request, then fetches the joined group's data and shows a toast.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zallevan.virsical.Group;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupSearchAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.constants.AppSession;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.GroupDataDAO;
import com.zallevan.virsical.message.GroupDataUtil;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.model.GroupSearch;
import com.zallevan.virsical.protocol.result.GroupDataResult;
import com.zallevan.virsical.protocol.result.GroupResult;
import com.zallevan.virsical.protocol.result.GroupSearchResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SearchBarBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageGroupSearchFragment extends Fragment {

	private ExpandableListView listView;
	/**
	 * Read from the fragment arguments in onCreateView and forwarded unchanged in the Bundle that
	 * jumpActivity builds.
	 */
	private boolean flag = false;
	private GroupSearchAdapter adapter;
	private Context context;

	private String loginUserId = "";

	private Dialog dialog;
	private View rootView;

	private List<GroupSearch> groupSearches = new ArrayList<GroupSearch>();

	/**
	 * Number of local matches from the last searchAndShow. The server callback reuses it to
	 * rebuild the first section title with both counts.
	 */
	private int size = 0;

	private View.OnClickListener stopSearch;

	/**
	 * Request generation counter. searchServer captures its value, and a success reply is
	 * forwarded only if nothing has incremented it since.
	 */
	private int searchSeq = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be created with an arguments Bundle, because getArguments() is
		// dereferenced directly; a missing "flag" key reads as false.
		flag = getArguments().getBoolean("flag");
		rootView = inflater.inflate(R.layout.fragment_group_search_list, null);
		loginUserId = PrefName.getCurrUserId();
		context = getActivity();
		initListView(inflater);
		rootView.setOnClickListener(stopSearch);
		return rootView;
	}

	private void initListView(LayoutInflater inflater) {
		// The header is added before setAdapter, which older platform versions require for list
		// header views.
		listView = (ExpandableListView) rootView.findViewById(R.id.group_search_elv);
		addSearchHeader(inflater);
		adapter = new GroupSearchAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Both positions index groupSearches directly, so that list must match what the
				// adapter last displayed. Returning false leaves the click unconsumed.
				Group g = groupSearches.get(groupPosition).getDatas().get(childPosition);
				itemClick(g);
				return false;
			}
		});
	}

	/**
	 * 群组多层展开
	 */
	private void expanAll() {
		// Expands every section so matched groups show without tapping the section headers.
		if (groupSearches != null) {
			for (int i = 0; i < groupSearches.size(); i++) {
				listView.expandGroup(i);
			}
		}
	}


	private SearchBarBase.SearchBarCallBack searchBarCallBack = new SearchBarBase.SearchBarCallBack() {
		@Override
		public void stopSearch() {
			// Incrementing the sequence makes any server search still in flight drop its reply
			// when it arrives.
			searchSeq++;
			groupSearches.clear();
			adapter.setGroupSearches(groupSearches);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void search(String token) {
			searchAndShow(token);
		}

		@Override
		public void clearResult() {
			// Clears the same list object the adapter already holds, so a redraw is enough and no
			// setGroupSearches call is needed.
			searchSeq++;
			groupSearches.clear();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void searchLoad(String token) {
			adapter.notifyDataSetChanged();
		}
	};

	private void addSearchHeader(LayoutInflater inflater) {
		listView.addHeaderView(new SearchBarBase().create(getActivity(), searchBarCallBack));
	}

	private void searchAndShow(String token) {
		// Incremented before the local query, so a reply for the previous keyword is discarded
		// even if it arrives while this one is being built.
		searchSeq++;
		List<Group> searchGroup = GroupDataDAO.INSTANCE.getSearchGroup(token);
		size = 0;
		groupSearches.clear();
		adapter.notifyDataSetChanged();
		// When the DAO returns null, no local section is added and groupSearches stays empty, so
		// the server callback later sees hasLocal as false. With 3 local matches, the count in the
		// title is 3.
		if (searchGroup != null) {
			size = searchGroup.size();
			GroupSearch gs = new GroupSearch();
			gs.setName("我所在的群(" + size + ")");
			gs.setDatas(searchGroup);
			groupSearches.add(gs);
			adapter.setGroupSearches(groupSearches);
			adapter.notifyDataSetChanged();
			expanAll();
		}

		// The server search runs whether or not there were local matches.
		searchServer(token);
	}

	private void searchServer(String token) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keywords", token);
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		// Worked case: a search for "a" captures 5, then typing "ab" raises searchSeq to 6, so the
		// reply for "a" compares 5 with 6 and is ignored. Errors are forwarded whatever the
		// sequence.
		final int seq = searchSeq;
		helper.setRequestListener(new RequestListener<JSONObject>() {

			@Override
			public void success(JSONObject t) {
				if (seq == searchSeq) {
					result.success(t);
				}
			}

			@Override
			public void onError(String errCode, String message) {
				result.onError(errCode, message);
			}
		});
		helper.sendPostRequest(PrefName.getServerUrl() + "/helper/group/searchGroup", params, this);
	}

	RequestListener result = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject t) {
			GroupSearchResult netResult = JSONUtils.fromJson(t.toString(), GroupSearchResult.class);
			List groups = netResult.getData().getResObjs();
			GroupSearch gs = new GroupSearch();
			gs.setName("公开的群");
			gs.setDatas(GroupDataUtil.getMyGroups(groups));
			// Checked before the public section is added; otherwise the list would never be empty
			// here.
			boolean hasLocal = !groupSearches.isEmpty();
			groupSearches.add(gs);
			if (hasLocal) {
				// Only the first section's title changes, and only if a local section exists. With
				// 3 local and 7 public groups, it shows both counts, 3 and 7, while the public
				// section keeps its plain title.
				groupSearches.get(0).setName("我所在的群(" + size + ")" + "  公开的群(" + groups.size() + ")");
			}
			adapter.setGroupSearches(groupSearches);
			expanAll();
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(String errCode, String message) {

		}
	};

	/**
	 * Callable from outside the fragment. The null checks cover calls made before onCreateView has
	 * created the adapter.
	 */
	public void reset() {
		searchSeq++;
		if (groupSearches != null) {
			groupSearches.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void itemClick(Group group) {
	}

	/**
	 * Builds a centered dialog with a reason field, placed title_height down, at 0.95 alpha and
	 * the full display width. Cancel dismisses it; confirm sends the join request and leaves the
	 * dialog open until joninResult succeeds.
	 */
	private void dialog(Activity activity, final Group group) {
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.activity_group_audit);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams blp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		blp.x = 0;
		blp.y = (int) getResources().getDimension(R.dimen.title_height);
		blp.alpha = 0.95f;
		blp.width = d.getWidth();

		final EditText reasonEdit = (EditText) dialog.findViewById(R.id.group_audit_edittext);
		TextView cancelHeadView = (TextView) dialog.findViewById(R.id.group_audit_cancel);
		TextView confirmView = (TextView) dialog.findViewById(R.id.group_audit_confirm);
		cancelHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String reason = "";
				// A blank or whitespace-only reason is sent as an empty string.
				if (StringUtil.isNotBlank(reasonEdit.getText().toString())) {
					reason = reasonEdit.getText().toString();
				}
				joinGroup(reason, group.getGroupId() + "");
			}
		});
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Starts the chain joinGroup, then joninResult, then updateGroupInfo, then queryResult, each
	 * step launched from the previous step's success callback.
	 */
	private void joinGroup(String reason, String groupId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", groupId);
		params.put("reason", reason);
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(joninResult);
		helper.sendPostRequest(PrefName.getServerUrl() + "/helper/group/joinGroup", params, this);
	}

	RequestListener joninResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject t) {
			GroupDataResult netResult = JSONUtils.fromJson(t.toString(), GroupDataResult.class);
			// The dialog closes only on success; on error it stays open and the server message is
			// shown as a toast.
			if (dialog != null) {
				dialog.dismiss();
			}
			// The id for the follow-up query comes from the server response, not from the group
			// that was clicked.
			String groupId = netResult.getData().getResObj().getGid();
			updateGroupInfo(groupId);
		}

		@Override
		public void onError(String errCode, String message) {
			Util.sendToast(context, message + "");
		}
	};

	private void updateGroupInfo(String group_id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupId", group_id);
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(queryResult);
		helper.sendPostRequest(PrefName.getServerUrl() + AppSession.USER_ROOM_GET_GROUPID, params, this);
	}

	RequestListener queryResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject t) {
			GroupResult netResult = JSONUtils.fromJson(t.toString(), GroupResult.class);
			// Passes the returned group to GroupDataUtil.getGroup and ignores its return value
			// before showing the success toast.
			GroupDataUtil.getGroup(netResult.getResObj());
			Util.sendToast(context, "申请成功");
		}

		@Override
		public void onError(String errorCode, String message) {
			Util.sendToast(context, message + "");
		}

	};

	/**
	 * Opens MessageActivity_ with the group's name, id, icon, session id and unread count packed
	 * in a Serializable map, plus this fragment's flag.
	 */
	private void jumpActivity(Group group) {
		Bundle bundle = new Bundle();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", group.getName());
		map.put("msgType", 61);
		map.put("userId", group.getGroupId());
		String sessionId = MessageDataDao.INSTANCE.getSessionIdByTarget(group.getGroupId() + "");
		int unreadCount = 0;
		// The unread count is looked up only when a session already exists for the group;
		// otherwise it stays 0.
		if (StringUtil.isNotBlank(sessionId)) {
			unreadCount = MessageDataDao.INSTANCE.getSessionUnreadMsgSize(sessionId);
		}
		map.put("sessionId", sessionId);
		map.put("isDelete", false);
		map.put("ext.not.read.count", unreadCount);
		map.put("icon", group.getIcon());
		bundle.putBoolean("flag", flag);
		bundle.putSerializable("map", (Serializable) map);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, MessageActivity_.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Scans every section in order and returns the first group whose id equals groupId, or null
	 * when there is no match or no results.
	 */
	private Group getGroupById(String groupId) {
		if (groupSearches != null && groupSearches.size() > 0) {
			for (GroupSearch g : groupSearches) {
				for (Group u : g.getDatas()) {
					if (u.getGroupId().equals(groupId)) {
						return u;
					}
				}
			}
		}
		return null;
	}
}
