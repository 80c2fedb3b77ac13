package com.pingan.daijia4customer.bean.response;

/**
 * 评论接口返回
 */
public class CommentResponse {
}
