package com.calnoza.light.rest;

import com.calnoza.light.R;
import com.calnoza.light.model.BaseModelJson;
import com.calnoza.light.model.OrderItem;
import com.calnoza.light.model.PagerResult;
import com.calnoza.light.model.UserMaterialDTO;
import com.calnoza.light.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules every backend call rests on. */
@RunWith(RobolectricTestRunner.class)
public class MyRestClientTest {

    /** Generic answers arrive typed, and Chinese text crosses both ways intact. */
    @Test
    public void readsGenericAnswersAndSendsUtf8() {
        BackendServer server = BackendServer.start(18080);
        try {
            MyRestClient client = new MyRestClient_(RuntimeEnvironment.getApplication());
            BaseModelJson<PagerResult<OrderItem>> page = client.getOrdersByStatus("0", 1, 2, 10);
            assertEquals(12, page.getData().getTotal());
            OrderItem order = page.getData().getList().get(1);
            assertEquals(Integer.valueOf(0), order.getOrderStatus());

            client.renameOrder(order.getOrderNo(), "生日 & 旅行");
            assertEquals("生日 & 旅行", server.order(order.getOrderNo()).getFilmTitle());
            UserMaterialDTO material = new UserMaterialDTO();
            material.setOrderNo(order.getOrderNo());
            material.setMaterialName("海边.jpg");
            BaseModelJson<UserMaterialDTO> added = client.uploadOrderFinishMaterial(material);
            assertEquals("海边.jpg", added.getData().getMaterialName());
            assertEquals(added.getData().getId(), server.materials(order.getOrderNo()).get(2).getId());
        } finally {
            server.stop();
        }
    }

    /** With no backend reachable the call answers null and the handler tells the user. */
    @Test
    public void failureGoesToTheErrorHandler() {
        MyRestClient client = new MyRestClient_(RuntimeEnvironment.getApplication());
        client.setRestErrorHandler(MyErrorHandler_.getInstance_(RuntimeEnvironment.getApplication()));
        assertNull(client.getUserByPhone("13800138000"));
        ShadowLooper.idleMainLooper();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
    }
}
