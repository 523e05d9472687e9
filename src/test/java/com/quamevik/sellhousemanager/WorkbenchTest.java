package com.quamevik.sellhousemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevik.sellhousemanager.ui.activity.MainActivity;

import org.junit.Test;

public class WorkbenchTest extends AppTestBase {

    @Test
    public void explore() {
        MainActivity main = next(loginAsSeedUser(), MainActivity.class);
        await(() -> ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter() != null);
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 8000);
        android.support.v4.app.Fragment wb = main.getSupportFragmentManager().getFragments().get(0);
        System.out.println(wb);
        RecyclerView rv = (RecyclerView) wb.getView().findViewById(R.id.recyclerView);
        System.out.println("items " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        System.out.println(visibleText(wb.getView()));
    }
}
