// Stand-in for v1_12_R1 NBT: tags kept in memory and written in a simple byte format.
package net.minecraft.server.v1_12_R1;

/** Counts the bytes read and stops a read that goes past its limit. */
public class NBTReadLimiter {
    private final long limit;
    private long read;

    public NBTReadLimiter(long limit) {
        this.limit = limit;
    }

    public void a(long bytes) {
        read += bytes;
        if (read > limit) {
            throw new RuntimeException("NBT data is larger than " + limit + " bytes");
        }
    }
}
