/*
 * Publishes user profiles as created, updated or deleted resources, with a batch form for updates.
 * The two constants form a key/value pair that names this service as "userProfile".
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging;

import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;

import java.util.List;

import org.springframework.lang.NonNull;

public interface ResourceProducer {

  String SERVICE_FILTER_KEY = "service";

  String SERVICE_FILTER_VALUE = "userProfile";

  void publishCreatedResource(@NonNull OutputUserProfileDto userProfile);

  void publishUpdatedResource(@NonNull OutputUserProfileDto userProfile);

  void publishUpdatedResources(@NonNull List<OutputUserProfileDto> userProfiles);

  void publishDeletedResource(@NonNull OutputUserProfileDto userProfile);

}
