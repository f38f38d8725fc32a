package com.brisavio.itserr.marketplace.core.entity;

import jakarta.persistence.metamodel.MappedSuperclassType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.UUID;

/**
 * Static metamodel of {@link AbstractUUIDEntity}, written in the form of the generated ones.
 */
@StaticMetamodel(AbstractUUIDEntity.class)
public abstract class AbstractUUIDEntity_ {

    public static final String ID = "id";

    public static volatile MappedSuperclassType<AbstractUUIDEntity> class_;

    public static volatile SingularAttribute<AbstractUUIDEntity, UUID> id;
}
