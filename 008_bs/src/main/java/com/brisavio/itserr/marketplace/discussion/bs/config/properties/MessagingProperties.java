/*
 * Groups the messaging settings for six sources into one object; each nested block must be
 * present, and @Valid applies each block's own constraints.
 */
package com.brisavio.itserr.marketplace.discussion.bs.config.properties;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessagingProperties {

    @NotNull
    @Valid
    private EventsProperties events;
    @NotNull
    @Valid
    private ItemsProperties items;
    @NotNull
    @Valid
    private NewsProperties news;
    @NotNull
    @Valid
    private PiProperties pi;
    @NotNull
    @Valid
    private FoldersProperties folders;
    @NotNull
    @Valid
    private DocumentsProperties documents;

}
