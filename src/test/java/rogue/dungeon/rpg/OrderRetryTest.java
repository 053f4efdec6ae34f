/*
 * Reuses OrderRecoveryTest's helpers but installs a fresh SdkServer with no record of the order,
 * so every verification of the held purchase is rejected. Exactly six
 * sdk.pay.notificationSupplement calls are expected (the first and five retries), then the
 * purchase is consumed with no purchase event logged.
 */
package rogue.dungeon.rpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import sdkserver.SdkServer;

/** Job 15's rule: a held purchase the server keeps rejecting is asked five more times, then consumed. */
@RunWith(RobolectricTestRunner.class)
public class OrderRetryTest {
    private final GameHarness game = new GameHarness();
    /**
     * Set only inside the test, so tearDown stops it only when it was made.
     */
    private SdkServer other;

    @After
    public void tearDown() {
        game.close();
        if (other != null) {
            other.stop();
        }
    }

    @Test
    public void rejectedPurchaseIsRetriedFiveTimesThenConsumed() {
        OrderRecoveryTest.leaveUnverifiedPurchase(game, "gem_600", "6.99");
        // A server that never made the order rejects every verification of it.
        other = SdkServer.install(RuntimeEnvironment.getApplication());

        OrderRecoveryTest.resume(game);

        // nCopies(6) means one first try plus five retries, with no other service reaching this
        // server.
        assertEquals(Collections.nCopies(6, "sdk.pay.notificationSupplement"), other.services());
        assertTrue(PurchaseTest.held("gem_600").isEmpty());
        assertFalse(GameHarness.logged("FirebaseAnalytics", "logEvent: Buy6_99"));
    }
}
