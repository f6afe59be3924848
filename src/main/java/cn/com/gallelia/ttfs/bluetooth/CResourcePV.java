/*
 * Non-blocking counting semaphore: seizeRes takes one unit only if the count is above zero and
 * reports success, while revert returns one unit. Every access locks the instance.
 */
package cn.com.gallelia.ttfs.bluetooth;

/**
 * 多线程经典问题，生产者-消费者问题PV问题（信号量计数）。
 */

public final class CResourcePV
{
    private int iCount = 0;

    public CResourcePV(int iResourceCount)
    {
        iCount = iResourceCount;
    }

    public boolean isExhausted()
    {
        synchronized (this)
        {
            if (iCount == 0)
                return true;

            return false;
        }
    }

    public boolean seizeRes()
    {
        //P
        synchronized (this)
        {
            if (iCount > 0)
            {
                iCount--;
                return true;
            }

            return false;
        }
    }

    public void revert()
    {
        //V
        synchronized (this)
        {
            // There is no upper bound, so extra calls can raise the count above its starting
            // value.
            iCount++;
        }
    }
}
