package com.quamevik.sellhousemanager;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevik.sellhousemanager.ui.activity.CustomerNotDealActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;

import org.junit.Test;

public class CustomerListTest extends AppTestBase {

    @Test
    public void explore() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        await(() -> ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter() != null);
        layout(main);
        main.findViewById(R.id.ll_notranscation).performClick();
        CustomerNotDealActivity list = next(main, CustomerNotDealActivity.class);
        await(() -> ((RecyclerView) list.findViewById(R.id.rlv_customer)).getAdapter().getItemCount() > 0);
        layout(list);
        System.out.println(visibleText(list.getWindow().getDecorView()));
    }

    private static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
    }
}
