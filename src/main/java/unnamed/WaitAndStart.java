/*
 * Polls the owner every 500 ms until it is ready, running and connected with no thread, stream,
 * output or connection left, then clears running and starts a new thread on the owner's task.
 */
package unnamed;

final class WaitAndStart implements Runnable {
   private final SocketTransport owner;

   WaitAndStart(SocketTransport owner) {
      this.owner = owner;
   }

   public final void run() {
      while(!SocketTransport.isReady(this.owner) || this.owner.thread != null || !SocketTransport.isRunning(this.owner) || !SocketTransport.isConnected(this.owner) || SocketTransport.getStream(this.owner) != null || SocketTransport.getOutput(this.owner) != null || SocketTransport.getConnection(this.owner) != null) {
         try {
            this.owner.poll();
            Thread.sleep(500L);
         } catch (InterruptedException ignored) {
         }
      }

      SocketTransport.setRunning(this.owner, false);
      this.owner.thread = new Thread(this.owner.task);
      this.owner.thread.start();
   }
}
