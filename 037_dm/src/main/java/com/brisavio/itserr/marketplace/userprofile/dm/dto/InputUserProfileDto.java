/*
 * Carries the input data for creating a user profile: a folder id, language, links, visibility and
 * consent flags, and nested CV, working-location, expertise, reference and preference objects.
 * Jakarta Bean Validation annotations check it, and Schema annotations describe it for OpenAPI.
 * Lombok generates a builder, getters, setters, equals/hashCode, toString and an all-arguments
 * constructor.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@Schema(name = "InputCreateUserProfileDto", description = "DTO for creating a userprofile")
public class InputUserProfileDto {
	
	/**
	 * One of only two required fields; a missing folder id fails validation with "required field".
	 */
	@Schema(description = "Folder Id of the User Profile", example = "550e8400-e29b-41d4-a716-446655440000")
	@NotNull(message = "required field")
    private UUID userProfileFolderId;
    
	/**
	 * Size checks only non-null values, so an absent image URL passes. The {min} placeholder
	 * resolves to the default 0.
	 */
	@Schema(description = "Link of the image of user", example = "https://imageLink")
	@Size(max = 255, message = "field length must be between {min} and {max}")
	private String imageUrl;
	
	@Schema(description = "CV details of the user")	
	@Valid
	private InputCVDto cv;
	
	@Schema(description = "ORCID identifier of the user", example = "0000-0002-1825-0097")
    private String orcid;
	
	/**
	 * Because this is a primitive, a builder call that omits it leaves it false rather than null.
	 */
	@Schema(description = "Whether the user is open to collaboration", example = "false")
    private boolean openToCollaboration;
	
    @Schema(description = "Whether the user's email is publicly visible", example = "true")
    private boolean showPublicEmail;
    
	@Schema(description = "Personal website URL", example = "https://johndoe.example.com")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String personalWebsite;
    
    @Schema(description = "LinkedIn profile URL", example = "https://linkedin.com/in/johndoe")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String linkedinProfile;
    
    @Schema(description = "Social profile URL (e.g., GitHub)", example = "https://github.com/johndoe")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String socialProfile;
    
    /**
     * A bio of exactly 1000 characters is accepted, and 1001 is rejected.
     */
    @Schema(description = "Short biography of the user", example = "Ricercatore Legge 210/10 a tempo indeterminato")
    @Size(max = 1000, message = "Bio must be less than 1000 characters")
    private String shortBio;
    
    @Schema(description = "User's working location details")
    @Valid
    private InputWorkingLocationDto workingLocation;
    
    @Schema(description = "Organization affiliation", example = "Stanford University")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String organizationAffiliation;
    
    /**
     * Neither the list nor its elements have constraints, so null, empty or arbitrary codes all
     * pass.
     */
    @Schema(description = "Scientific Disciplinary Sectors", example = "[\"INF/01\", \"ING-INF/05\"]")
    private List<String> ssd;
    
    @Schema(description = "Areas of Expertise")
    @Valid
    private List<InputExpertiseDto> expertises;
    
    @Schema(description = "List of references")
    @Valid
    private InputReferenceDto references;
    
    /**
     * NotBlank rejects null, "" and whitespace-only values such as "  ". The field is
     * package-private, and Lombok still generates its accessors.
     */
    @NotBlank
    @Schema(description = "User preferred language", example = "EN")
    String language;
    
    @Schema(description = "Whether the user profile is private or public", example = "false")
    private boolean publicProfile; 
    
    @Schema(description = " thematic interests of user", example = "[\"Physics\", \"Maths\"]")
    private List<String> interests;
    
    @Schema(description = "User\'s email consent to receive messages", example = "true")
    private boolean emailConsent;
    
    @Schema(description = "User preferences")
    @Valid
    private InputUserPreferenceDto preferences;
    
    /**
     * No constraint applies, so the builder can leave the theme null.
     */
    @Schema(description = "app theme of the user profile", example = "LIGHT")
    private AppTheme appTheme;
}
