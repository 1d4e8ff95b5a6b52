package base.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import base.miscutilities.CardDetailsModel;
import base.miscutilities.SharedPrefrenceHelper;
import base.newui.Add_payment;
import base.newui.HomeFragment;

import com.eurosofttech.kingscars.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private ActivityController<MainActivityNew> controller;
    private MainActivityNew main;
    private SharedPreferences sp;

    @Before
    public void openPayment() {
        controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        main = controller.get();
        main.onItemClick(null, null, 1, 1L);
        ShadowLooper.idleMainLooper();
        sp = PreferenceManager.getDefaultSharedPreferences(main);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private boolean highlighted(int id) {
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor()
                == main.getResources().getColor(R.color.active);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String cardManageLabel() {
        return ((TextView) main.findViewById(R.id.cardManage)).getText().toString();
    }

    @Test
    public void eachRowStoresItsTypeAndTheScreenShowsTheStoredOne() {
        assertTrue(highlighted(R.id.layout_cash));
        click(R.id.layout_cardCar);
        assertEquals("Card In Car", sp.getString("selectedPaymentType", null));
        assertTrue(highlighted(R.id.layout_cardCar));
        assertFalse(highlighted(R.id.layout_cash));
        click(R.id.layout_cash);
        assertEquals("cash", sp.getString("selectedPaymentType", null));
        assertTrue(highlighted(R.id.layout_cash));
        click(R.id.layout_phone);
        assertEquals("credit card", sp.getString("selectedPaymentType", null));
        assertTrue(highlighted(R.id.layout_phone));
        assertEquals("Add Card Details", cardManageLabel());

        main.onItemClick(null, null, 1, 1L);
        ShadowLooper.idleMainLooper();
        assertTrue(highlighted(R.id.layout_phone));
        assertFalse(highlighted(R.id.layout_cash));
    }

    @Test
    public void backOpensTheDrawerAndPopsTheScreen() {
        click(R.id.imgBack);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        MainActivityNewTest.settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void doneWithCreditCardNeedsASavedCard() {
        click(R.id.layout_phone);
        click(R.id.btnDone);
        assertEquals("Please enter card details", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PaymentActivity);

        CardDetailsModel card = new CardDetailsModel();
        card.setCardNumber("4000056655665556");
        new SharedPrefrenceHelper(main).putCardModel(card);
        click(R.id.btnDone);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void addCardSavesItAndTheLabelThenReadsManage() {
        click(R.id.cardManage);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Add_payment.class.getName(), intent.getComponent().getClassName());

        Add_payment add = Robolectric.buildActivity(Add_payment.class, intent).setup().get();
        EditText number = add.findViewById(R.id.etCardNumber);
        add.findViewById(R.id.btnSave).performClick();
        assertEquals("Please fill card number field!", number.getError().toString());
        assertFalse(add.isFinishing());

        number.setText("4000056655665556");
        ((EditText) add.findViewById(R.id.etExpiry)).setText("12/30");
        ((EditText) add.findViewById(R.id.etCvv)).setText("123");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        assertEquals("30", new SharedPrefrenceHelper(main).getCardModel().getExpiryYear());

        controller.pause().resume();
        assertEquals("Manage", cardManageLabel());
    }
}
