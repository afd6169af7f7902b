/*
 * Checks the worker thread that runs check actions for a tree node. A task handed over from the
 * event thread while another starts must still run. A task that throws is reported to the thread's
 * uncaught exception handler without stopping later tasks. Each test starts from an idle worker.
 */
package com.zenbetro.ui.check;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

public class CheckActionThreadTest {

    /**
     * One node serves both the tree model and every task.
     */
    private final CheckTreeNode node = new CheckTreeNode("node");

    private CheckActionThread worker() throws InterruptedException {
        CheckActionThread worker = new CheckActionThread(null, new DefaultTreeModel(node),
                new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)));
        worker.start();
        // Polls until the thread reports that it has started, then until it waits.
        while (!worker.isStarted())
            Thread.sleep(10);
        awaitIdle(worker);
        return worker;
    }

    /** A task handed over before the worker waits again is lost, so wait for that, or its end. */
    private static void awaitIdle(CheckActionThread worker) throws InterruptedException {
        // Stopping at TERMINATED as well keeps the loop from spinning forever if the worker has
        // ended.
        while (worker.getState() != Thread.State.WAITING && worker.getState() != Thread.State.TERMINATED)
            Thread.sleep(10);
    }

    private static Runnable countDown(final CountDownLatch latch) {
        return new Runnable() {
            public void run() {
                latch.countDown();
            }
        };
    }

    @Test(timeout = 20000)
    public void theEventThreadMayHandOverATaskWhileAnotherStarts() throws Exception {
        final CheckActionThread worker = worker();
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch second = new CountDownLatch(1);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The event thread blocks here until the gate opens, so its hand-over happens
                    // while the first task is under way.
                    gate.await();
                } catch (InterruptedException e) {
                }
                worker.startRunnable(node, countDown(second));
            }
        });
        // The first task comes from the test thread while the event thread is parked on the gate.
        worker.startRunnable(node, countDown(new CountDownLatch(1)));
        // Gives the first task time to start before the event thread hands over its own.
        Thread.sleep(300);
        gate.countDown();
        // Waits up to five seconds; false means the event thread's task never ran.
        assertTrue(second.await(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 20000)
    public void aFailedTaskIsReportedAndLaterTasksStillRun() throws Exception {
        CheckActionThread worker = worker();
        final Throwable[] reported = new Throwable[1];
        worker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                // Records what the worker reports.
                reported[0] = e;
            }
        });
        final CountDownLatch failed = new CountDownLatch(1);
        worker.startRunnable(node, new Runnable() {
            public void run() {
                // Counts down before throwing, so the test knows the task has started.
                failed.countDown();
                throw new IllegalStateException("failed");
            }
        });
        failed.await();
        // Waits for the worker to idle again, so the next task is not handed over too early.
        awaitIdle(worker);
        CountDownLatch next = new CountDownLatch(1);
        worker.startRunnable(node, countDown(next));
        assertTrue(next.await(5, TimeUnit.SECONDS));
        // This is checked after the next task ran, which shows both that the failure was reported
        // and that the worker kept going.
        assertEquals("failed", reported[0].getMessage());
    }
}
