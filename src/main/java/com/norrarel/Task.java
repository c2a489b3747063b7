package com.norrarel;

/**
 * 功能描述：任务接口类
 */

public interface Task
{
    /**
     * 任务的执行入口
     */
    void execute();
}
