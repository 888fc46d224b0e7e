/*
 * toJson writes Reply as type 1 and Comment as 0, and fromJson reads the same mapping.
 */
package com.renbedex.wifiunion.comment.model;

/**
 * A comment on a hotspot, or a reply to a comment.
 */
public enum CommentType {
	Comment, Reply
}
