package com.evdatro.entity;

/**
 * 讲堂实体类
 *
 */
public class Knowledge
{
}
