package com.quamevik.sellhousemanager;

import android.content.Intent;
import android.os.Bundle;

import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDetailTest extends AppTestBase {

    private OrderDetailActivity detail(int orderType, int orderId) {
        LoginActivity login = loginAsSeedUser();
        MainActivity main = next(login, MainActivity.class);
        OrderDetailActivity.showWithCustomerInfo(main, orderType, orderId);
        final OrderDetailActivity d = next(main, OrderDetailActivity.class);
        await(() -> d.getSupportFragmentManager().findFragmentByTag("detail") != null);
        await(() -> true);
        return d;
    }

    @Test
    public void explore() {
        for (int[] t : new int[][]{{1, 7001}, {2, 7006}, {3, 7003}}) {
            OrderDetailActivity d = detail(t[0], t[1]);
            System.out.println("==== " + t[1]);
            System.out.println(visibleText(d.getWindow().getDecorView()));
        }
    }
}
