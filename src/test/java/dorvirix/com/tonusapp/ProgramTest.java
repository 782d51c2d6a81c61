/*
 * Robolectric tests of the program screens: the details screen's document and calendar links, the
 * locked-program screen's price, discount, demo and pending-order states, and the purchase path
 * from the terms form through the payment WebView to the payment result. Each test signs in first.
 * It then opens a screen with an intent carrying globalPosition or programId and follows the
 * activity that each click starts. The assertions depend on the data the inherited server answers
 * with: program names and prices, and the signed-in user's address and measures.
 */
package dorvirix.com.tonusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import dorvirix.com.tonusapp.activity.CalendarActivity;
import dorvirix.com.tonusapp.activity.DisplayPdf;
import dorvirix.com.tonusapp.activity.FinishedPayment;
import dorvirix.com.tonusapp.activity.IntermediateScreen;
import dorvirix.com.tonusapp.activity.MobilPay;
import dorvirix.com.tonusapp.activity.ProgramDetails;
import dorvirix.com.tonusapp.activity.Terms;
import dorvirix.com.tonusapp.activity.UnBuyProgram;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class ProgramTest extends AppTest {

    /**
     * Opens the locked-program screen for an index into the program list, not a program id:
     * position 0 is Core (id 1 in the calendar link below), position 1 is Cardio, and position 2
     * is the program with id 3.
     */
    private UnBuyProgram locked(int globalPosition) {
        return start(UnBuyProgram.class, new Intent().putExtra("globalPosition", globalPosition));
    }

    @Test
    public void detailsOpenTheDocumentsAndTheCalendar() throws Exception {
        signIn();
        ProgramDetails details = start(ProgramDetails.class, new Intent().putExtra("globalPosition", 0));
        assertEquals("Core", text(details, R.id.programName));
        click(details, R.id.linear_introduction);
        DisplayPdf pdf = next(DisplayPdf.class);
        assertEquals("Core", text(pdf, R.id.title));
        // The introduction link hands the document address to DisplayPdf, which loads it into its
        // WebView. The address is under the server's base, not its api/ path.
        assertEquals(server.url() + "docs/core-introducere.pdf", shadowOf((WebView) pdf.findViewById(R.id.webview)).getLastLoadedUrl());
        click(details, R.id.linear_nutrition);
        assertEquals(server.url() + "docs/core-nutritie.pdf", next(DisplayPdf.class).getIntent().getStringExtra("URL"));
        click(details, R.id.linear_training);
        // The training row opens the calendar with program id 1, the id of the program at position
        // 0.
        assertEquals(1, next(CalendarActivity.class).getIntent().getIntExtra("programId", 0));
    }

    @Test
    public void lockedProgramShowsPriceDiscountAndDemo() throws Exception {
        signIn();
        UnBuyProgram cardio = locked(1);
        assertEquals("Cardio", text(cardio, R.id.name));
        assertEquals("Antrenamente pe intervale pentru rezistenta.", text(cardio, R.id.detailsProgram));
        // The full price is struck through only when a discount applies. Cardio's 300.0 is struck
        // and 250.0 shows in the promo line, while Core below has neither the promo block nor the
        // strike flag.
        assertEquals(":300.0 RON", text(cardio, R.id.price));
        assertTrue((((TextView) cardio.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, cardio.findViewById(R.id.promoContent).getVisibility());
        assertEquals(": 250.0 RON  ", text(cardio, R.id.pricePromo));
        assertEquals("Cumpara", text(cardio, R.id.textBuy));

        UnBuyProgram core = locked(0);
        assertEquals(View.GONE, core.findViewById(R.id.promoContent).getVisibility());
        assertEquals(0, ((TextView) core.findViewById(R.id.price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // The demo button only becomes visible after an asynchronous answer, hence waitFor.
        // Cardio's stays INVISIBLE rather than GONE, so it keeps its place in the layout.
        waitFor(() -> core.findViewById(R.id.demo).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, cardio.findViewById(R.id.demo).getVisibility());
        click(core, R.id.demo);
        // Demo opens the full details screen for the same list position.
        assertEquals(0, next(ProgramDetails.class).getIntent().getIntExtra("globalPosition", -1));
    }

    @Test
    public void programWithAPendingOrderCannotBeBoughtAgain() throws Exception {
        signIn();
        // An order for program 3 is opened directly with the current token, as the payment page
        // does, and it stays in the unpaid Procesare state. Position 2 is that program, so its buy
        // label must show processing and the button must stay disabled.
        openOrder(Constants.URL + "mobilpay/user/1/program/3/", "Bearer " + prefs().getString("token", ""));
        signIn();
        UnBuyProgram forta = locked(2);
        assertEquals("Procesare...", text(forta, R.id.textBuy));
        assertFalse(forta.findViewById(R.id.buy).isEnabled());
    }

    @Test
    public void buyGoesThroughTermsAndThePaymentPage() throws Exception {
        signIn();
        UnBuyProgram core = locked(0);
        click(core, R.id.buy);
        Terms terms = next(Terms.class);
        // The terms form is prefilled from the signed-in user's profile. A block that was never
        // filled shows as empty text.
        assertEquals("Ana", text(terms, R.id.name));
        assertEquals("Lalelelor", text(terms, R.id.street));
        assertEquals("", text(terms, R.id.block));
        ((TextView) terms.findViewById(R.id.voucherCode)).setText("TONUS10");
        ((TextView) terms.findViewById(R.id.street)).setText("Florilor");
        // With the accept box unticked, next only shows a toast and starts nothing.
        click(terms, R.id.next);
        assertEquals("Accepta termenii si conditiile", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) terms.findViewById(R.id.accept)).setChecked(true);
        click(terms, R.id.next);

        MobilPay pay = next(MobilPay.class);
        WebView web = pay.findViewById(R.id.webview);
        // The WebView has no URL at first, so the test waits until one has been loaded before
        // comparing.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Expected address: the API base, user 1, program id 1 (position 0), and the voucher typed
        // on the terms screen as the last segment.
        String url = Constants.URL + "mobilpay/user/1/program/1/TONUS10";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String bearer = shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization");
        // The payment page must be requested with the stored token as a Bearer Authorization
        // header.
        assertEquals("Bearer " + prefs().getString("token", ""), bearer);
        // The edited street is saved to user 1 on the server, while fields the form left alone,
        // such as height 168 and sex F, keep their values.
        assertEquals("Florilor", server.user(1).getString("street"));
        assertEquals(168.0, server.user(1).getDouble("height"), 0);
        assertEquals("F", server.user(1).getString("sex"));

        // What the WebView does: it asks for the payment page, and paying redirects to "programs".
        int orderId = openOrder(url, bearer);
        // Calling the client's onPageStarted directly runs its handling of the programs?orderId=N
        // address, which must start FinishedPayment for that order.
        shadowOf(web).getWebViewClient().onPageStarted(web, server.url() + "programs?orderId=" + orderId, null);

        FinishedPayment finished = next(FinishedPayment.class);
        waitFor(() -> text(finished, R.id.txt).length() > 0);
        // The order is still unpaid, so the result screen shows the processing message.
        assertEquals("Plata este in curs de procesare. \nVa multumim!", text(finished, R.id.txt));
        server.pay(orderId);
        // After pay marks the order paid, the result screen is started again with the same intent.
        // It must therefore ask for the status afresh and show success.
        FinishedPayment paid = start(FinishedPayment.class, finished.getIntent());
        waitFor(() -> text(paid, R.id.txt).length() > 0);
        assertEquals("Plata a fost facuta cu succes. \nVa multumim!", text(paid, R.id.txt));
        click(paid, R.id.ok);
        next(IntermediateScreen.class);
    }

    @Test
    public void paymentScreenClosedBeforeTheAddressIsSavedStillStoresIt() throws Exception {
        signIn();
        // The server's request handler is synchronized on the server object, so holding its
        // monitor here delays every answer. Meanwhile MobilPay is set up, paused, stopped and
        // destroyed while its address save is still waiting.
        synchronized (server) {
            // The server answers once this block ends, after the screen has closed.
            Robolectric.buildActivity(MobilPay.class, new Intent().putExtra("programId", 1).putExtra("street", "Florilor"))
                    .setup().pause().stop().destroy();
        }
        // Once the delayed answer arrives, the stored user JSON in prefs must still get the new
        // street, even though the screen that asked is gone.
        waitFor(() -> prefs().getString("user", "").contains("\"Florilor\""));
    }
}
