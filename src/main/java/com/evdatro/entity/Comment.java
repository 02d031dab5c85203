package com.evdatro.entity;

import java.io.Serializable;

/**
 * 商品详情里附带的评论（详情页的评论另由 commentlist.do 读取）
 */
public class Comment implements Serializable {
}
