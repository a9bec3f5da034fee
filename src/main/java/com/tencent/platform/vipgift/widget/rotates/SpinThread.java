/*
 * Background timer for a RotateView slide. It advances frame from 1 to 10, sleeping 20 ms before
 * each step, and posts message 0 after each one. It posts message 1 once frame passes 10.
 */
package com.tencent.platform.vipgift.widget.rotates;

class SpinThread extends Thread {
    final RotateView view;

    SpinThread(RotateView rotateView) {
        view = rotateView;
    }

    @Override
    public void run() {
        view.animating = true;
        do {
            view.frame++;
            if (view.frame > 10) {
                break;
            }

            try {
                sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            view.handler.sendEmptyMessage(0);
        } while (true);

        view.handler.sendEmptyMessage(1);
        view.animating = false;
    }
}
