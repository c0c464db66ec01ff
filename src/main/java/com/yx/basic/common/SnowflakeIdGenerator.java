/*
 * Generates 64-bit IDs made of the milliseconds since BASIC_INDEX shifted left by 22 bits, a 5-bit
 * data center id, a 5-bit machine id and a 12-bit per-millisecond sequence. nextId is synchronized
 * and carries lastTimestamp and sequence between calls. When 4096 IDs have been handed out in one
 * millisecond it spins until the clock moves on. If the clock goes backwards, it draws new random
 * worker ids and starts over.
 */
package com.yx.basic.common;

import com.yx.basic.base.contract.DestroyHelper;
import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.utils.log.AppLog;

import java.security.SecureRandom;

/**
 * 雪花算法生成器
 */
public class SnowflakeIdGenerator implements Destroyable {

    private long dataCenterId;
    private long machineId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;


    public SnowflakeIdGenerator() {
        // nextInt(31) yields 0 to 30, so the default ids never take the value 31.
        this(new SecureRandom().nextInt(31), new SecureRandom().nextInt(31));
    }


    public SnowflakeIdGenerator(long dataCenterId, long machineId) {
        setWorkerIds(dataCenterId, machineId);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private long waitNextMillis() {
        long mill = currentTime();
        while (mill <= lastTimestamp) {
            mill = currentTime();
        }
        return mill;
    }

    private void setWorkerIds(long dataCenterId, long machineId) {
        if (this.dataCenterId > MAX_DATA_CENTER_NUM || this.dataCenterId < 0) {
            throw new IllegalArgumentException("dataCenterId can't be greater than MAX_DATA_CENTER_NUM or less than 0");
        }
        // MAX_MACHINE_NUM is 31, so machineId must lie in 0..31.
        if (machineId > MAX_MACHINE_NUM || machineId < 0) {
            throw new IllegalArgumentException("machineId can't be greater than MAX_MACHINE_NUM or less than 0");
        }
        this.dataCenterId = dataCenterId;
        this.machineId = machineId;
    }

    /**
     * 与指定数字异或
     */
    public long nextId(long value) {
        // XOR-ing the result with the same generated ID gives back value, but each call draws a
        // fresh ID, so the caller must keep the result to reverse it.
        return value ^ nextId();
    }

    /**
     * 产生下一个ID
     */
    public synchronized long nextId() {
        long currentTimestamp = currentTime();

        // Resetting lastTimestamp to -1 sends this call into the else branch, so the sequence
        // restarts at 0. The fresh random worker ids change the middle bits, so IDs from the
        // repeated milliseconds differ from earlier ones unless the same pair is drawn again.
        if (currentTimestamp < lastTimestamp) {
            lastTimestamp = -1L;
            setWorkerIds(new SecureRandom().nextInt(31), new SecureRandom().nextInt(31));
            AppLog.warn("SnowflakeIdTools", "Clock moved backwards.");
        }

        if (currentTimestamp == lastTimestamp) {
            // 相同毫秒内，序列号自增
            sequence = (sequence + 1L) & MAX_SEQUENCE;
            // 同一毫秒的序列数已经达到最大
            if (sequence == 0L) {
                // The sequence stays 0 for the new millisecond that waitNextMillis spins until.
                currentTimestamp = waitNextMillis();
            }
        } else {
            // 不同毫秒内，序列号置为0
            sequence = 0L;
        }

        lastTimestamp = currentTimestamp;

        // Example: 1000 ms after BASIC_INDEX, with data center 3, machine 7 and sequence 2, this
        // gives 4194304000 + 393216 + 28672 + 2 = 4194725890.
        return ((currentTimestamp - BASIC_INDEX) << TIMESTAMP_LEFT)
                | (dataCenterId << DATA_CENTER_LEFT)
                | (machineId << MACHINE_LEFT)
                | sequence;
    }

    @Override
    public void destroy() {
        DestroyHelper.destroy(this);
    }

    /**
     * 起始时间戳
     */
    private final static long BASIC_INDEX = 1480166465631L;
    /**
     * 所占位数
     */
    private final static int SEQUENCE_BITS = 12;
    private final static int MACHINE_BITS = 5;
    private final static int DATA_CENTER_BITS = 5;
    /**
     * 最大机器数
     */
    private final static long MAX_MACHINE_NUM = -1L ^ (-1L << MACHINE_BITS);
    /**
     * 最大数据中心数
     */
    private final static long MAX_DATA_CENTER_NUM = -1L ^ (-1L << DATA_CENTER_BITS);

    /**
     * 偏移量
     */
    private final static long MACHINE_LEFT = SEQUENCE_BITS;
    private final static long DATA_CENTER_LEFT = SEQUENCE_BITS + MACHINE_BITS;
    /**
     * 12 + 5 + 5 = 22, so the timestamp starts at bit 22.
     */
    private final static long TIMESTAMP_LEFT = DATA_CENTER_LEFT + DATA_CENTER_BITS;

    /**
     * 最大序列号 2^SEQUENCE_BITS - 1 = 2^12 - 1 = 4095
     */
    private final static long MAX_SEQUENCE = -1L ^ (-1L << SEQUENCE_BITS);
}
