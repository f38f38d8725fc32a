/*
 * Implements the label endpoints declared in LabelApi by handing each call to LabelService. The
 * controller's only own work is turning the paging parameters into a Spring Data page request.
 */
package com.brisavio.itserr.marketplace.label.dm.controller;

import com.brisavio.itserr.marketplace.label.dm.api.LabelApi;
import com.brisavio.itserr.marketplace.label.dm.dto.InputCreateLabelDto;
import com.brisavio.itserr.marketplace.label.dm.dto.OutputLabelDto;
import com.brisavio.itserr.marketplace.label.dm.service.LabelService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class LabelController implements LabelApi {

  private final LabelService labelService;

  @Override
  public OutputLabelDto create(InputCreateLabelDto dto) {
    return labelService.create(dto);
  }

  @Override
  public OutputLabelDto get(UUID labelId) {
    return labelService.findById(labelId);
  }

  @Override
  public void delete(UUID labelId) {
    labelService.deleteById(labelId);
  }

  @Override
  public Page<OutputLabelDto> findByContextAndName(String context, String name, int pageNumber, int pageSize,
      String sort, Sort.Direction direction) {
    // PageRequest.of takes a zero-based page number and the single property named by sort, ordered
    // by direction; for example pageNumber 1 with pageSize 20 asks for items 20 to 39.
    return labelService.findByContextAndName(context, name, PageRequest.of(pageNumber, pageSize, direction, sort));
  }
}
