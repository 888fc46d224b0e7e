/*
 * Background loop that cycles the system messages of a SystemMessageView. Each pass posts the
 * display runnable to the view's handler, then waits up to six seconds on the view's lock before
 * moving messageId to the next message. It wraps to 0 when messageId reaches num, and stops once
 * isRefresh turns false. Because the pause is a wait on the lock, a notify on that lock ends it
 * early.
 */
package com.renbedex.wifiunion.wifi.view;

final class MessageRotateTask implements Runnable {
    
    final SystemMessageView messageView;
    
    MessageRotateTask(SystemMessageView systemMessageView)
    {
        super();
        messageView = systemMessageView;
    }

    @Override
    public final void run()
    {
        try {        
            while(messageView.isRefresh){                
                messageView.handler.post(messageView.showMessageRunnable);
                synchronized (messageView.lock)
                {
                    messageView.lock.wait(6000L);
                }
                messageView.messageId++;
                // With num 3 the shown indices go 0, 1, 2, 0, and so on.
                if(messageView.messageId == messageView.num)
                    messageView.messageId = 0;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
