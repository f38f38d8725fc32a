package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The users (usernames) a workspace folder is shared with. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ShareFolderWorkspaceBsDto {
    private List<String> users;
}
