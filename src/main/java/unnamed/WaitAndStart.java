package unnamed;

final class WaitAndStart implements Runnable {
   private final Downloader owner;

   WaitAndStart(Downloader owner) {
      this.owner = owner;
   }

   public final void run() {
      // Polls every 500 ms until the owner is ready, running, connected, has no thread, and has no
      // stream, buffer or source left over.
      while(!Downloader.isReady(this.owner) || this.owner.thread != null || !Downloader.isRunning(this.owner) || !Downloader.isConnected(this.owner) || Downloader.getStream(this.owner) != null || Downloader.getBuffer(this.owner) != null || Downloader.getSource(this.owner) != null) {
         try {
            this.owner.poll();
            Thread.sleep(500L);
         } catch (InterruptedException ignored) {
         }
      }

      // The running flag is cleared before the new worker thread is started.
      Downloader.setRunning(this.owner, false);
      this.owner.thread = new Thread(this.owner.task);
      this.owner.thread.start();
   }
}
