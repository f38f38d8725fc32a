/*
 * Holds one page of user profiles as received from a client response: the profile list in content,
 * and the paging metadata in page.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UserProfilesUserProfileDmDto {
    /**
     * Profiles on this page only; page says how many exist overall.
     */
    private List<UserProfileDmDto> content;
    private Page page;

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Page {
        private long size;
        private long number;
        private long totalElements;
        private long totalPages;
    }
}
