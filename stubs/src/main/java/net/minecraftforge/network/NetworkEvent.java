// Stand-in for Forge's NetworkEvent: only its Context, handed to message handlers on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final boolean clientSide;
        private boolean packetHandled;

        public Context(boolean clientSide) {
            this.clientSide = clientSide;
        }

        /** Runs the work at once: the integrated client handles messages on the calling thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
