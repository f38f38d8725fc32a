/*
 * Holds a user's settings for responses as one language string. The field has no access modifier,
 * yet the class-level Lombok annotations still give it a public getter and setter.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "OutputUserSettingDto",
        description = "DTO representing a reference in responses"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@Builder
@AllArgsConstructor
public class OutputUserSettingDto {

    String language;

}
