package com.brisavio.itserr.marketplace.discussion.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fields of a discussion that its creator may change.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InputUpdateDiscussionDto {
    private String title;
    private String content;
    private String url;
}
