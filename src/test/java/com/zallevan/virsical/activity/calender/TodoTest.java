package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.view.SwitchGroupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.todo_list_item_tv)).getText().toString());
        }
        return texts;
    }

    @Test
    public void aNewToDoIsListedFinishedAndShown() {
        Activity main = login("carol", "carol123");
        // as the calendar's to-do header opens it, handing on the to-dos it holds
        Activity todos = open(ScheduleActivity.staticDatas.putTodo(new ArrayList<>(),
                new Intent(main, TodoListActivity_.class).putExtra("chooseday", System.currentTimeMillis())));
        ListView open = todos.findViewById(R.id.not_finish_lv);
        ListView done = todos.findViewById(R.id.finish_lv);

        click(todos, R.id.toolbar_right_image_bt);
        Intent addIntent = shadowOf(todos).getNextStartedActivityForResult().intent;
        Activity add = open(addIntent);
        click(add, R.id.toolbar_right_text_bt);
        assertEquals(add.getString(R.string.content_can_not_be_null), lastToast());
        type(add, R.id.todo_edittext, "Send the slides");
        click(add, R.id.toolbar_right_text_bt);
        idleUntil(add::isFinishing);
        shadowOf(todos).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idleUntil(() -> rows(open).contains("Send the slides"));

        open.performItemClick(null, 0, 0);
        Activity detail = open(shadowOf(todos).getNextStartedActivityForResult().intent);
        idleUntil(() -> ((TextView) detail.findViewById(R.id.todo_content)).getText().toString().contains("Send the slides"));

        open.getOnItemLongClickListener().onItemLongClick(open, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        idleUntil(() -> rows(open).isEmpty());
        ((SwitchGroupView) todos.findViewById(R.id.type_sg)).setChecked(1);
        idleUntil(() -> rows(done).contains("Send the slides"));
        assertTrue(rows(open).isEmpty());
    }
}
